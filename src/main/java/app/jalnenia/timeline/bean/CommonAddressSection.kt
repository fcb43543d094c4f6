package app.jalnenia.timeline.bean

import com.chad.library.adapter.base.d.b

import java.io.Serializable

//*分段信息
class CommonAddressSection(private val isHeader:Boolean, var commonAddress: CommonAddress?, headerTitle:String, headerTips:String, showRecommend:Boolean) : b, Serializable {
    var headerTitle:String = ""
    var headerTips:String = ""
    var showRecommend:Boolean = false

    override fun isHeader(): Boolean {
        return isHeader
    }
    /**
     * Copies the constructor values over the defaults above, so the properties always start with
     * what was passed in.
     */
    init {
        this.headerTitle = headerTitle
        this.headerTips = headerTips
        this.showRecommend = showRecommend
    }
}
