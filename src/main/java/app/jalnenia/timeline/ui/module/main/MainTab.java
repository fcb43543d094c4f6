package app.jalnenia.timeline.ui.module.main;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.prefs.SharedPreferencesStore;
import app.jalnenia.timeline.ui.module.main.analysis.AnalysisFragment;
import app.jalnenia.timeline.ui.module.main.dig.DigWelcomeFragment;
import app.jalnenia.timeline.ui.module.main.feeds.FeedsFragment;
import app.jalnenia.timeline.ui.module.main.profile.ProfileFragment;
import app.jalnenia.timeline.ui.tabs.TabItem;

/**
 * The main screen's tabs, each with its title and Lottie icon. Dig comes last, so every other
 * tab's ordinal is also its index in the tab bar whether or not Dig shows.
 */
public enum MainTab implements TabItem {
    Feeds(R.string.tab_feeds, R.raw.tab_feeds, FeedsFragment.class),
    Analysis(R.string.tab_analysis, R.raw.tab_analysis, AnalysisFragment.class),
    Profile(R.string.tab_profile, R.raw.tab_profile, ProfileFragment.class),
    Dig(R.string.tab_dig, R.raw.tab_dig, DigWelcomeFragment.class);

    public static final Loader loader = new Loader();

    private final int titleRes;
    private final int iconRes;
    private final Class<? extends Fragment> fragmentClass;

    MainTab(int titleRes, int iconRes, Class<? extends Fragment> fragmentClass) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * Decides which tabs show: all of them, less Dig when the stored switch IS_SHOW_DIG_TAB
     * turns it off.
     */
    public static final class Loader {
        public List<MainTab> loadTabs(Context context) {
            boolean showDig = SharedPreferencesStore.getInstance(context).getBoolean("IS_SHOW_DIG_TAB", true);
            List<MainTab> tabs = new ArrayList<>();
            for (MainTab tab : values()) {
                if (tab != Dig || showDig) {
                    tabs.add(tab);
                }
            }
            return tabs;
        }
    }
}
