/*
 * Holds an id paired with a reason text, both of which can be changed after construction; the
 * class is Serializable, so instances can pass through Java serialization.
 */
package app.jalnenia.timeline.data.bean;

import java.io.Serializable;

public final class Reason implements Serializable {

    private String id;

    private String reason;

    public Reason(String id, String reason) {
        this.id = id;
        this.reason = reason;
    }

    public final String getId() {
        return this.id;
    }

    public final String getReason() {
        return this.reason;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }
}
