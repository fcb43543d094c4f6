/*
 * Immutable search result holding a title resource id, a description resource id and a count;
 * toString prints all three.
 */
package app.jalnenia.timeline.data.bean;

public final class SearchDecorationResult {
    private final int count;

    private final int descResId;

    private final int titleResId;

    public SearchDecorationResult(int titleResId, int descResId, int count) {
        this.titleResId = titleResId;
        this.descResId = descResId;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getDescResId() {
        return this.descResId;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    @Override
    public String toString() {
        // The count is printed inside single quotes, for example count='3', while the ids are not.
        return "SearchDecorationResult(titleResId=" + this.titleResId + ", descResId=" + this.descResId + ", count='" + this.count + "')";
    }
}
