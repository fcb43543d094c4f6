/*
 * Holds one page of a paged JSON result: Gson maps the paging counters and an item list of type T,
 * with isEnd as an Int flag.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class PageList<T>(
    @SerializedName("data_count")
    var dataCount: Int = 0,
    @SerializedName("now_page")
    var nowPage: Int = 0,
    @SerializedName("total_page")
    var totalPage: Int = 0,
    @SerializedName("offset")
    var offset: Int = 0,
    @SerializedName("page_refer")
    var pageRefer: Int = 0,
    @SerializedName("is_end")
    var isEnd: Int = 0,
    @SerializedName("list")
    var list: ArrayList<T> = arrayListOf()
)
