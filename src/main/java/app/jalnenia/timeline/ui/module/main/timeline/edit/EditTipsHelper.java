/*
 * Tracks whether the drag-photo and label hints still need showing, keeping one boolean per hint
 * in SharedPreferencesStore. Each flag reads true until its mark method stores false, so callers
 * check before showing a hint and mark it afterwards.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit;

import android.content.Context;

import app.jalnenia.timeline.prefs.SharedPreferencesStore;

/**
 * Edit Tips Helper
 */
public final class EditTipsHelper {

    /**
     * This is the only instance, because the constructor is private.
     */
    public static final EditTipsHelper INSTANCE = new EditTipsHelper();

    private EditTipsHelper() {

    }

    public final boolean needShowDragPhotoTips(Context context) {
        return SharedPreferencesStore.Companion.get(context).getBoolean("NEED_SHOW_DRAG_PHOTO_TIPS", true);
    }

    public final boolean needShowLabelTips(Context context) {
        return SharedPreferencesStore.Companion.get(context).getBoolean("NEED_SHOW_LABEL_TIPS", true);
    }

    public final void markDragPhotoTipsShown(Context context) {
        SharedPreferencesStore.Companion.get(context).putBoolean("NEED_SHOW_DRAG_PHOTO_TIPS", false);
    }

    public final void markLabelTipsShown(Context context) {
        SharedPreferencesStore.Companion.get(context).putBoolean("NEED_SHOW_LABEL_TIPS", false);
    }
}
