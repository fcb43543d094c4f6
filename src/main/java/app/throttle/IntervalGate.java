package app.throttle;

import android.app.Application;

import app.worker.WorkerRegistry;

public abstract class IntervalGate {

    private volatile boolean suspended;

    private volatile boolean dismissed;

    private long lastRunTime = System.currentTimeMillis();

    // Triggers when neither suspended nor dismissed, and either no interval is set
    // or the last run lies far enough in the past.
    public final boolean shouldTrigger(Application application) {
        return !isSuspended()
                && !isDismissed()
                && (getIntervalMillis(application) == 0L
                || lastRunTime < System.currentTimeMillis() - (isIntervalEnabled() ? getIntervalMillis(application) : 0L));
    }

    /**
     * Steps by one interval instead of jumping to now, so a long gap gives catch-up triggers. With
     * a 30 s interval, 95 s idle gives three triggers before it waits again.
     */
    public void advance(Application application) {
        if (suspended) {
            return;
        }
        lastRunTime += getIntervalMillis(application);
    }

    public final boolean isSuspended() {
        return suspended;
    }

    public final boolean isDismissed() {
        return dismissed;
    }

    public final void suspend() {
        suspended = true;
    }

    public final void resume() {
        suspended = false;
    }

    /**
     * Hands the gate to the worker service, which advances it whenever shouldTrigger allows.
     */
    public final void start(Application application) {
        dismissed = false;
        if (!WorkerRegistry.instance.getWorkers().contains(this)) {
            WorkerRegistry.instance.addWorker(this);
        }
    }

    public final void cancel() {
        dismissed = true;
    }

    // A worker suspends its gate while its run is under way.
    public final boolean isRunning() {
        return suspended;
    }

    public boolean isIntervalEnabled() {
        return true;
    }

    /**
     * Returning 0 makes shouldTrigger ignore timing entirely.
     */
    public long getIntervalMillis(Application application) {
        return 30000L;
    }

}
