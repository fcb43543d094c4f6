/*
 * Holds state for a list of notes: an ArrayList of Note, a NoteAdapter, a NoteListener and an int
 * position, each readable through a getter, with setters only for the listener and the position.
 */
package app.jalnenia.timeline.ui.widget;

import android.widget.LinearLayout;

import app.jalnenia.timeline.data.bean.Note;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public final class NoteListView extends LinearLayout implements androidx.lifecycle.LifecycleObserver {
    private ArrayList<Note> array;
    private NoteAdapter adapter;
    private NoteListener listener;
    private int position;

    public interface NoteListener {
    }

    /**
     * BaseQuickAdapter for Note rows; the constructor passes layout id 0 and no initial data list.
     */
    public static final class NoteAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Note, BaseViewHolder> {
        protected NoteAdapter() {
            super(0, null);
        }

        protected void convert(BaseViewHolder holder, Note item) {
            throw new AbstractMethodError();
        }
    }

    public final NoteAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<Note> getArray() {
        return this.array;
    }

    public final NoteListener getListener() {
        return this.listener;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setListener(NoteListener noteListener) {
        this.listener = noteListener;
    }

    /**
     * Stores any int as given, with no range check against the array.
     */
    public final void setPosition(int position) {
        this.position = position;
    }

    protected NoteListView() {
        super(null);
    }
}
