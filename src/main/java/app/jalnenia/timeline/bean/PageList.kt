/*
 * Holds one page of a paged response: counters, an end flag and the T items; absent keys keep zero
 * or an empty list.
 */
package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * T is erased at runtime, so Gson needs the full generic type to build items.
 */
data class PageList<T>(@SerializedName("data_count")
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
                       var list: ArrayList<T> = ArrayList())
