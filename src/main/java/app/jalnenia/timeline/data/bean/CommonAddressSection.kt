/*
 * Sectioned-list entry whose isHeader flag marks a header row. Every instance also carries a
 * nullable CommonAddress, plus a header title, tips and a recommend flag.
 */
package app.jalnenia.timeline.data.bean

import com.chad.library.adapter.base.entity.SectionEntity

import java.io.Serializable

//*分段信息
class CommonAddressSection(override val isHeader:Boolean, var commonAddress: CommonAddress?, headerTitle:String, headerTips:String, showRecommend:Boolean) : SectionEntity, Serializable {
    var headerTitle:String = ""
    var headerTips:String = ""
    var showRecommend:Boolean = false

    init {
        this.headerTitle = headerTitle
        this.headerTips = headerTips
        this.showRecommend = showRecommend
    }
}
