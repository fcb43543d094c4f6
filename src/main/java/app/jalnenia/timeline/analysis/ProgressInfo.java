/*
 * Carries one progress update: a non-null message, a finished flag, and done and total counts from
 * which a percentage is derived.
 */
package app.jalnenia.timeline.analysis;

import kotlin.jvm.internal.Intrinsics;

/**
 * Progress update info.
 */
public final class ProgressInfo {
    private final String message;
    private final boolean finished;
    private final long done;
    private final long total;

    public ProgressInfo(String msg, boolean finished, long done, long total) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.message = msg;
        this.finished = finished;
        this.done = done;
        this.total = total;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Long arithmetic, truncated. For done 3 and total 8 this gives 300 / 8 = 37. A total of 0
     * throws ArithmeticException.
     */
    public final int getPercent() {
        return (int) (done * 100 / total);
    }
}
