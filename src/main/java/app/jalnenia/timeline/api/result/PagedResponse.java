/*
 * Holds one page of list data from a paged endpoint, mapped by Gson. The page carries the items,
 * cursor values (lastTime and lastId) for fetching the next page, and an integer end flag with
 * counters. Callers read getList and the cursors, and stop paging when isEnd returns true. The
 * companion's isEmpty gives a null-safe emptiness test, which Result.isEmptyData uses.
 */
package app.jalnenia.timeline.api.result;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 自定义接口的分页数据响应实体类
 */
public final class PagedResponse<Model> {
    /**
     * Static holder reached as PagedResponse.companion. Its isEmpty accepts null pages.
     */
    public static final Companion companion = new Companion(null);

    @SerializedName("list")
    private final List<Model> list;
    @SerializedName("time")
    private final String lastTime;
    @SerializedName("page_refer")
    private final String lastId;
    @SerializedName("is_end")
    private final int isEnd;
    @SerializedName("data_count")
    private final int dataCount;
    @SerializedName("now_page")
    private final int nowPage;
    @SerializedName("total_page")
    private final int totalPage;
    /**
     * The only non-final field, though nothing shown here writes to it after construction.
     */
    @SerializedName("offset")
    private int offset;

    public PagedResponse(List<? extends Model> list, String lastTime, String lastId, int isEnd, int dataCount, int nowPage, int totalPage, int offset) {
        // Only the list and the two cursor strings are checked. The integers may hold any value.
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(lastTime, "lastTime");
        Intrinsics.checkNotNullParameter(lastId, "lastId");
        // Keeps the caller's list reference without copying it. Changes the caller makes to that
        // list show through getList.
        this.list = (List<Model>) list;
        this.lastTime = lastTime;
        this.lastId = lastId;
        this.isEnd = isEnd;
        this.dataCount = dataCount;
        this.nowPage = nowPage;
        this.totalPage = totalPage;
        this.offset = offset;
    }

    public final List<Model> getList() {
        return this.list;
    }

    public final String getLastTime() {
        return this.lastTime;
    }

    public final String getLastId() {
        return this.lastId;
    }

    /**
     * The flag is an int on the wire. Only 1 means the last page, so 0 or any other value, such as
     * 2, reads as not ended.
     */
    public final boolean isEnd() {
        return this.isEnd == 1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PagedResponse)) {
            return false;
        }
        PagedResponse<?> that = (PagedResponse<?>) other;
        // Compares all eight fields, so two pages with equal items but different offsets or page
        // numbers are not equal.
        return Intrinsics.areEqual(this.list, that.list) && Intrinsics.areEqual(this.lastTime, that.lastTime) && Intrinsics.areEqual(this.lastId, that.lastId) && this.isEnd == that.isEnd && this.dataCount == that.dataCount && this.nowPage == that.nowPage && this.totalPage == that.totalPage && this.offset == that.offset;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, treating null references as
        // 0.
        int ret = (this.list == null ? 0 : this.list.hashCode());
        int ret2 = (ret * 31) + (this.lastTime == null ? 0 : this.lastTime.hashCode());
        int ret3 = (ret2 * 31) + (this.lastId == null ? 0 : this.lastId.hashCode());
        int ret4 = (ret3 * 31) + this.isEnd;
        int ret5 = (ret4 * 31) + this.dataCount;
        int ret6 = (ret5 * 31) + this.nowPage;
        int ret7 = (ret6 * 31) + this.totalPage;
        return (ret7 * 31) + this.offset;
    }

    @Override
    public String toString() {
        int i = this.isEnd;
        int i2 = this.dataCount;
        int i3 = this.nowPage;
        int i4 = this.totalPage;
        // The text starts with "ResponseList(" rather than the class name.
        return "ResponseList(list=" + this.list + ", lastTime=" + this.lastTime + ", lastId=" + this.lastId + ", isEnd=" + i + ", dataCount=" + i2 + ", nowPage=" + i3 + ", totalPage=" + i4 + ", offset=" + this.offset + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns true for a null page, a null list or a list with no items. For example, a page
         * whose list holds three items returns false.
         */
        public final <Model> boolean isEmpty(PagedResponse<Model> data) {
            return data == null || data.getList() == null || data.getList().isEmpty();
        }
    }
}
