/*
 * Holds a place found by search and orders a list of them for display. `sort` splits the input
 * into ordered buckets, with common places before other places and name matches before address
 * matches. It then sorts each bucket by count, highest first, and concatenates the buckets.
 */
package app.jalnenia.timeline.data.model.vo

import app.jalnenia.timeline.data.bean.Picture

data class SearchPoi(
        val isCommonAddress: Boolean,  // 是否是常用地点
        val poiName: String,
        val poiAddress: String,
        val poiId: String,
        var count: Int,
        var picture: Picture?,
        val lat: Double,
        val lon: Double
) {

    companion object {

        fun sort(data: List<SearchPoi>, keyword: String = ""): List<SearchPoi> {
            // 按照地点分组，优先级别：常用地点 > 其他地点
            // 再按照多的优先，少的向后排
            val groupMap = LinkedHashMap<String, MutableList<SearchPoi>>()
            if (keyword.isNotEmpty()) {
                groupMap["common_name"] = mutableListOf()
                groupMap["common_address"] = mutableListOf()
                groupMap["poi_name"] = mutableListOf()
                groupMap["poi_address"] = mutableListOf()
            } else {
                groupMap["common"] = mutableListOf()
                groupMap["poi"] = mutableListOf()
            }
            for (searchPoi in data) {
                if (searchPoi.isCommonAddress) {
                    if (keyword.isNotEmpty()) {
                        // Matching ignores case and tests the name first, so a place matching both
                        // name and address goes to the name bucket, and a place matching neither
                        // is left out of the result.
                        if (searchPoi.poiName.contains(keyword, true)) {
                            groupMap["common_name"]!!.add(searchPoi)
                        } else if (searchPoi.poiAddress.contains(keyword, true)) {
                            groupMap["common_address"]!!.add(searchPoi)
                        } else {
                            // 否则丢弃
                        }
                    } else {
                        groupMap["common"]!!.add(searchPoi)
                    }
                } else {
                    if (keyword.isNotEmpty()) {
                        if (searchPoi.poiName.contains(keyword, true)) {
                            groupMap["poi_name"]!!.add(searchPoi)
                        } else if (searchPoi.poiAddress.contains(keyword, true)) {
                            groupMap["poi_address"]!!.add(searchPoi)
                        } else {
                            // 否则丢弃
                        }
                    } else {
                        groupMap["poi"]!!.add(searchPoi)
                    }
                }
            }

            return mutableListOf<SearchPoi>().apply {
                groupMap.values.forEach {
                    // sortedByDescending is stable, so equal counts keep their input order. For
                    // example, common places with counts 3 and 5 and another place with count 9
                    // come out as 5, 3, 9, because bucket order beats count.
                    addAll(it.sortedByDescending { poi -> poi.count })
                }
            }
        }

    }
}
