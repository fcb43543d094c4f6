/*
 * Models one label row in search results that can also be a section-list entry, through isHeader,
 * and a quick filter, through searchType. Because equality and hashing look only at labelName,
 * instances with different ids, counts or search types but the same name are treated as one in
 * sets, maps and distinct().
 */
package app.jalnenia.timeline.data.bean

import android.content.Context
import app.jalnenia.timeline.ui.module.search.result.feeds.FeedIncludeType
import com.chad.library.adapter.base.entity.SectionEntity
import java.io.Serializable

data class LabelResult(
    val labelId: String,
    val labelName: String,
    val noteCount: Int,
    val createTime: Long,
    val color: String,
    val searchType: FeedIncludeType = FeedIncludeType.NONE,
    override val isHeader: Boolean = false
) : Serializable, SectionEntity {

    /**
     * Maps searchType to a fixed Chinese category string, and LABEL_LIST and NONE map to an empty
     * string. The when has no else branch, so adding a FeedIncludeType constant stops this from
     * compiling until a branch is added.
     */
    fun getTypeName(): String {
        return when (searchType) {
            FeedIncludeType.INCLUDE_NOTE -> "笔记"
            FeedIncludeType.INCLUDE_PIC -> "图片"
            FeedIncludeType.INCLUDE_LABEL -> "标签"
            FeedIncludeType.INCLUDE_AUDIO -> "音频"
            FeedIncludeType.LABEL_LIST -> ""
            FeedIncludeType.NONE -> ""
        }
    }

    // Labels are compared by name only
    override fun equals(other: Any?): Boolean {
        return other != null && other is LabelResult && other.labelName == labelName
    }

    /**
     * Hashes only labelName so that labels that are equal under equals always share a hash.
     */
    override fun hashCode(): Int {
        return labelName.hashCode()
    }

    companion object {
        /**
         * Builds four entries in the order note, picture, label, audio. Each is named by its
         * type's display text from the Context and has an empty id and color and zero count and
         * time. Because equality is by name, an entry equals any real label whose name matches
         * that display text.
         */
        fun getQuickFilterLabels(context: Context): List<LabelResult> {
            return listOf(
                LabelResult(
                    labelId = "",
                    labelName = FeedIncludeType.INCLUDE_NOTE.getDisplayText(context),
                    noteCount = 0,
                    createTime = 0L,
                    color = "",
                    searchType = FeedIncludeType.INCLUDE_NOTE,
                    isHeader = false
                ),
                LabelResult(
                    labelId = "",
                    labelName = FeedIncludeType.INCLUDE_PIC.getDisplayText(context),
                    noteCount = 0,
                    createTime = 0L,
                    color = "",
                    searchType = FeedIncludeType.INCLUDE_PIC,
                ),
                LabelResult(
                    labelId = "",
                    labelName = FeedIncludeType.INCLUDE_LABEL.getDisplayText(context),
                    noteCount = 0,
                    createTime = 0L,
                    color = "",
                    searchType = FeedIncludeType.INCLUDE_LABEL,
                ),
                LabelResult(
                    labelId = "",
                    labelName = FeedIncludeType.INCLUDE_AUDIO.getDisplayText(context),
                    noteCount = 0,
                    createTime = 0L,
                    color = "",
                    searchType = FeedIncludeType.INCLUDE_AUDIO,
                ),
            )
        }
    }

}
