/*
 * Presenter for one label's search-result screen that loads the label by id, caches it, and lets
 * the user rename it or change its color. Each call runs in a coroutine from the base presenter,
 * and results go to the attached view only if one is set. fetchLabel must finish first, because
 * renaming and recoloring act on the cached label and do nothing while it is null. Renaming to a
 * name that another label already uses rewrites the tag text in the related notes and switches the
 * cache to that label. Renaming to an unused name rewrites the notes, then renames and saves the
 * cached label.
 */
package app.jalnenia.timeline.ui.module.search.result.label

import android.content.Context
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.network2.ServiceLocator
import contract.search.label.SearchLabelContract
import kotlinx.coroutines.launch

class SearchLabelPresenter(val context: Context) : CoroutineMvpPresenter<SearchLabelView>(), SearchLabelContract {

    /**
     * Holds the label from the last fetch, or null before any fetch or after one that returned no
     * data.
     */
    private var label: Label? = null

    override fun getLabel(): Label? {
        return label
    }

    override fun fetchLabel(id: String) {
        launch {
            val response = ServiceLocator.labelApi.fetchLabelById(id)
            val label = response.data
            // When the response has no data, the view is not updated, but the cache below is still
            // set to null.
            label?.let {
                view?.showLabel(it)
            }
            this@SearchLabelPresenter.label = label
        }
    }

    override fun changeLabelName(name: String) {
        launch {
            // Renaming to the current name sends no request, for example renaming "work" to
            // "work".
            if (name != label?.label) {
                val label = label ?: return@launch
                val response = ServiceLocator.labelApi.fetchLabel(name)
                // A successful lookup by name is treated as proof that a label with the new name
                // already exists.
                if (response.isSuccess) {
                    // 如果新名称存在则合并标签
                    val existNewLabel = response.data!!
                    val relationResponse = ServiceLocator.labelApi.fetchRelationshipsByLabels(
                        label.uuid,
                        existNewLabel.uuid
                    )
                    val relations = relationResponse.data
                    if (relationResponse.isSuccess && relations != null) {
                        // 标签前后加 #，成对替换笔记中的标签文本
                        ServiceLocator.noteApi.deleteNotes(
                            relations.map { it.noteId }.toTypedArray(),
                            "#" + label.label + "#",
                            "#$name#"
                        )
                    }
                    // The cache now holds the existing label, and the old label object is not
                    // saved here.
                    this@SearchLabelPresenter.label = existNewLabel
                    // Each branch that saves a change refreshes the user before updating the view.
                    UserLoader.getInstance(context).refreshUser()
                    view?.showLabel(existNewLabel)
                } else {
                    // 如果新名称不存在，先查出所有需要修改的笔记，再执行修改
                    val relationResponse =
                        ServiceLocator.labelApi.fetchRelationshipsByLabel(label.uuid)
                    val relations = relationResponse.data
                    if (relationResponse.isSuccess && relations != null) {
                        // 标签前后加 #，成对替换笔记中的标签文本
                        ServiceLocator.noteApi.deleteNotes(
                            relations.map { it.noteId }.toTypedArray(),
                            "#" + label.label + "#",
                            "#$name#"
                        )
                    }
                    // The in-memory label is renamed before it is saved, so the view receives the
                    // new name.
                    label.label = name
                    label.needUpload()
                    ServiceLocator.labelApi.saveLabel(label)
                    UserLoader.getInstance(context).refreshUser()
                    view?.showLabel(label)
                }
            }
        }
    }

    /**
     * 修改标签颜色
     */
    override fun changeLabelColor(color: String) {
        launch {
            val label = label ?: return@launch
            // The new color is applied to the cached object itself, so later getLabel calls return
            // it even before the save finishes.
            label.color = color
            label.needUpload()
            ServiceLocator.labelApi.saveLabel(label)
            UserLoader.getInstance(context).refreshUser()
            view?.showLabel(label)
        }
    }
}
