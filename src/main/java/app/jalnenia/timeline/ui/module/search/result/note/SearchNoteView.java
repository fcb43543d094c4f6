/*
 * A list-loader view for note search results that takes the keyword used for highlighting and can
 * clear its list.
 */
package app.jalnenia.timeline.ui.module.search.result.note;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback;
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;
import app.jalnenia.timeline.data.model.vo.SearchNote;

public interface SearchNoteView extends ListLoader<ListLoadCallback<SearchNote>, SearchNote> {

    void setKeyword(String keyword);

    void clear();

}
