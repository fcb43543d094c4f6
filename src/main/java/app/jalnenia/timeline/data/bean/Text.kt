/*
 * Gson maps the "zh-cn" and "en-us" keys to two default-constructed text blocks.
 */
package app.jalnenia.timeline.data.bean

import com.google.gson.annotations.SerializedName

data class Text(
    @field:SerializedName("zh-cn")
    var zhCn: ZhCn = ZhCn(),

    @field:SerializedName("en-us")
    var enUs: EnUs = EnUs()
)
