/*
 * Describes a POI by its icon, name and location, and holds a flat, sectioned list of its entries
 * that create builds.
 */
package app.jalnenia.timeline.data.bean

/**
 *  poi信息
 */
data class SearchPoiDetail(
    val poiIcon:Int,
    val poiName:String,
    val poiLocation:String,
    val searchPoiItems:List<SearchPoiItemWrap<*>>
) {
    companion object{
        fun create(poiIcon:Int,poiName:String,poiLocation:String,items:Map<Long,List<SearchPoiItem>>):SearchPoiDetail{
            return SearchPoiDetail(poiIcon,poiName,poiLocation,

            items.flatMap {
                    val result= arrayListOf<SearchPoiItemWrap<*>>()
                    // Each key becomes a header row ahead of its own items, so {1L:[a,b]} gives
                    // header(1L), a, b, and groups follow the map's iteration order.
                    result.add(SearchPoiItemWrap(true,it.key))
                    result.addAll(it.value.map {item->
                        SearchPoiItemWrap(false,item)
                    })
                    result
            })
        }
    }
}
