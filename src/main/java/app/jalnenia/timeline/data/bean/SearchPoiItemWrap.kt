package app.jalnenia.timeline.data.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 *
 *  poi数据包装
 */
data class SearchPoiItemWrap<T>(override val isHeader:Boolean,val itemData:T):SectionEntity
