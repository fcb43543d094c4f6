/*
 * Carries lists of Reason entries for two locales, read from the JSON keys "zh-cn" and "en-us".
 * Both lists start empty, so a getter returns a non-null list unless a setter has replaced it with
 * null.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class DeleteReason implements Serializable {

    @SerializedName("zh-cn")
    private ArrayList<Reason> zhReason = new ArrayList<>();
    @SerializedName("en-us")
    private ArrayList<Reason> enReason = new ArrayList<>();

    /**
     * Returns the held list itself, so a caller's changes to it change this object.
     */
    public final ArrayList<Reason> getEnReason() {
        return this.enReason;
    }

    public final ArrayList<Reason> getZhReason() {
        return this.zhReason;
    }

    public final void setEnReason(ArrayList<Reason> enReason) {
        this.enReason = enReason;
    }

    public final void setZhReason(ArrayList<Reason> zhReason) {
        this.zhReason = zhReason;
    }
}
