/*
 * Lists the kinds of feed content a search can include, and each constant gives its own label
 * through getDisplayText. The four INCLUDE constants read Android string resources. LABEL_LIST and
 * NONE return an empty string, so they have no visible label.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds;

import android.content.Context;

import app.jalnenia.timeline.R;

import java.io.Serializable;

public enum FeedIncludeType implements Serializable {

    INCLUDE_NOTE {
        @Override
        public String getDisplayText(Context context) {
            return context.getString(R.string.include_notes);
        }
    },
    INCLUDE_PIC {
        @Override
        public String getDisplayText(Context context) {
            return context.getString(R.string.include_pictures);
        }
    },
    INCLUDE_LABEL {
        @Override
        public String getDisplayText(Context context) {
            return context.getString(R.string.include_labels);
        }
    },
    INCLUDE_AUDIO {
        @Override
        public String getDisplayText(Context context) {
            return context.getString(R.string.include_audios);
        }
    },
    LABEL_LIST {
        @Override
        public String getDisplayText(Context context) {
            return "";
        }
    },
    NONE {
        @Override
        public String getDisplayText(Context context) {
            return "";
        }
    };

    /**
     * Each constant overrides this method. Callers must pass a live Context so that the string
     * resources can be resolved.
     */
    public abstract String getDisplayText(Context context);
}
