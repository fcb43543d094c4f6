/*
 * Request parameters for a sorted fetch: a sort field name, a value of that field, a limit and an
 * integer sortBy. Gson writes sortBy, sortField and sortFieldValue under the snake_case names in
 * their annotations, and limit under its own name.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PullModel {
    private int limit;
    @SerializedName("sort_by")
    private int sortBy;
    @SerializedName("sort_field")
    private String sortField;
    @SerializedName("sort_field_value")
    private long sortFieldValue;

    public PullModel(String sortField, long sortFieldValue, int limit, int sortBy) {
        // Only sortField is checked; the numeric fields take any value, including zero or negative
        // ones.
        Intrinsics.checkParameterIsNotNull(sortField, "sortField");
        this.sortField = sortField;
        this.sortFieldValue = sortFieldValue;
        this.limit = limit;
        this.sortBy = sortBy;
    }

    // Uses default values for the parameters whose bits are set in mask
    public PullModel(String sortField, long sortFieldValue, int limit, int sortBy, int mask, DefaultConstructorMarker marker) {
        // Bit 4 sets limit to 100 and bit 8 sets sortBy to -1. Bits 1 and 2 are not checked, so
        // sortField and sortFieldValue always come from the caller. Example: mask 12 with limit 5
        // and sortBy 3 gives limit 100 and sortBy -1, while mask 0 keeps 5 and 3.
        this(sortField, sortFieldValue, (mask & 4) != 0 ? 100 : limit, (mask & 8) != 0 ? -1 : sortBy);
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getSortBy() {
        return this.sortBy;
    }

    public final String getSortField() {
        return this.sortField;
    }

    public final long getSortFieldValue() {
        return this.sortFieldValue;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public final void setSortField(String sortField) {
        Intrinsics.checkParameterIsNotNull(sortField, "<set-?>");
        this.sortField = sortField;
    }

    public final void setSortFieldValue(long sortFieldValue) {
        this.sortFieldValue = sortFieldValue;
    }
}
