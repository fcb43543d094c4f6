package app.jalnenia.timeline.data.bean

import h.c.a.c.a.f.b

/**
 *
 *  poi数据包装
 */
data class SearchPoiItemWrap<T>(override val isHeader:Boolean,val itemData:T):b
