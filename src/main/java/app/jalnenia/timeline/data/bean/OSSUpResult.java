/*
 * Mutable holder for an upload result. The name, bucket and path strings start out empty and their
 * setters refuse null, so the getters never return null. A callback flag starts out false.
 */
package app.jalnenia.timeline.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class OSSUpResult {
    /**
     * Stays false until setCallBack(true) is called.
     */
    private boolean isCallBack;

    private String name = "";
    private String bucket = "";
    private String path = "";

    public final String getBucket() {
        return this.bucket;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final boolean isCallBack() {
        return this.isCallBack;
    }

    public final void setBucket(String bucket) {
        // Null is refused, so bucket is an empty string or a value that was set.
        Intrinsics.checkParameterIsNotNull(bucket, "<set-?>");
        this.bucket = bucket;
    }

    public final void setCallBack(boolean isCallBack) {
        this.isCallBack = isCallBack;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final void setPath(String path) {
        Intrinsics.checkParameterIsNotNull(path, "<set-?>");
        this.path = path;
    }
}
