/*
 * Enumerates OSS states, each tied to a fixed int code (-1, then 1 to 4) that getValue returns.
 */
package app.jalnenia.timeline.data.bean;

public enum OssStatus {
    OSS_UN_UPLOAD(-1), OSS_UPLOADED(1), OSS_DELETED(2), OSS_CALLBACK_FAILED(3), OSS_DRAFT(4);

    private final int value;

    public final int getValue() {
        return this.value;
    }

    private OssStatus(int value) {
        this.value = value;
    }
}
