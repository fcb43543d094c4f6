/*
 * Builds the flat, sectioned row list for search results and tags each row with an item type.
 * createSearchResult adds a POI section and then a note section, skipping either one when its list
 * is null or empty. Each section starts with a header row that carries a title, a shared
 * description string and the section's size.
 */
package app.jalnenia.timeline.data.bean

import androidx.annotation.StringRes
import app.jalnenia.timeline.R
import com.chad.library.adapter.base.entity.SectionEntity

/**
 *  文章  poi
 */
class SearchResult<T>(override val isHeader:Boolean,override val itemType:Int,val itemData:T):SectionEntity{

    companion object {
        const val HEADER_TYPE=-99
        const val POI_TYPE=111
        const val NOTE_TYPE=222
        private fun createSearchDecorationResult(
            @StringRes title:Int,
            @StringRes desc:Int,
            count:Int)
                = SearchResult(true, HEADER_TYPE,SearchDecorationResult(title,desc,count))

        fun createSearchResult(pois:List<SearchPoiResult>?=null,notes:List<SearchNoteResult>?=null)
                :List<SearchResult<*>>{
            return ArrayList<SearchResult<*>>().apply {
                if(pois!=null&&pois.isNotEmpty()) {
                    add(createSearchDecorationResult(R.string.search_poi_title,R.string.search_result_title,pois.size))
                    // All POIs share this single row, so itemData is the whole list, while each
                    // note below gets its own row.
                    add(SearchResult(false, POI_TYPE,pois))
                }
                if(notes!=null&&notes.isNotEmpty()) {
                    add(createSearchDecorationResult(R.string.search_note_title,R.string.search_result_title,notes.size))
                    notes.forEach {
                        add(SearchResult(false, NOTE_TYPE,it))
                    }
                }
            }
        }
    }

    override fun toString(): String {
        return "SearchResult(isHeader=$isHeader, itemType=$itemType, itemData=$itemData)"
    }


}
