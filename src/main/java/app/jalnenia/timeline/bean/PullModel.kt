package app.jalnenia.timeline.bean

import com.google.gson.annotations.SerializedName

/**
 * sort_field：排序字段
 * sort_field_value：排序的值
 * limit：限制条数，默认为100
 */
class PullModel(
        @SerializedName("sort_field")
        var sortField: String,
        @SerializedName("sort_field_value")
        var sortFieldValue: Long,
        var limit: Int = 100,
        @SerializedName("sort_by")
        var sortBy:Int = -1
)
