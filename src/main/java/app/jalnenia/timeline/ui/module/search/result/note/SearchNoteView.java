package app.jalnenia.timeline.ui.module.search.result.note;

import app.jalnenia.timeline.component.recyclerview.loader.ListLoader;

public interface SearchNoteView extends ListLoader {

    /**
     * Sets the search keyword used when the notes are bound.
     */
    void setKeyword(String keyword);

    void clear();

}
