/*
 * Hosts the note and place result fragments in flContent and switches between them with two tab
 * text views. A new query clears the stored counts and goes to every child fragment that listens
 * for queries. Each child then reports its count back through onTabCountChanged, which retitles
 * its tab. Once both counts are in, it picks a tab and posts a sticky searchLocal event. initView
 * must run first, because it fills tabs and adds the child fragments.
 */
package app.jalnenia.timeline.ui.module.search.tabs;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util2.FragmentSwitcher;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.ui.base.BaseFragment;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.ui.module.search.SearchQueryListener;
import app.jalnenia.timeline.ui.module.search.SearchTabCountListener;
import app.jalnenia.timeline.ui.module.search.SearchTabType;
import app.jalnenia.timeline.ui.module.search.result.note.SearchNoteFragment;
import app.jalnenia.timeline.ui.module.search.result.poi.SearchPoiFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页，分记录和地点两个Tab。
 */
public final class SearchTabsFragment extends BaseFragment implements SearchQueryListener, SearchTabCountListener {

    /**
     * Holds the text from the latest onQueryChanged; it is sent as searchQuery in the searchLocal
     * event.
     */
    private String query = "";
    
    /**
     * Created once for each fragment instance. initView adds this fragment and the next one to
     * flContent, and the tab clicks switch between these same two objects.
     */
    private Fragment noteFragment = SearchNoteFragment.Companion.newInstance();
    
    private Fragment poiFragment = SearchPoiFragment.Companion.newInstance();
    /**
     * Latest count per tab for the current query; onQueryChanged empties it.
     */
    private Map<SearchTabType, Integer> tabCounts = new LinkedHashMap<>();
    
    /**
     * Filled in initView, note tab first and then place tab. Until then updateTabSelection throws.
     */
    private List<? extends View> tabs;

    public static final Companion companion = new Companion(null);

    /**
     * Cache from view id to view used by findCachedView. It is created lazily and emptied in
     * onDestroyView so that no views of a destroyed layout are kept.
     */
    private HashMap viewCache12;

    /**
     * Builds a title such as "Notes 3": the label at 20dp, then a space and the count at 14dp. A
     * count of 0 still shows, as "Notes 0".
     */
    private Spannable buildTabTitle(String text, int count) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString title = new SpannableString(text);

        title.setSpan(new AbsoluteSizeSpan(20, true), 0, title.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(title);
        SpannableString countText = new SpannableString(" " + count);

        countText.setSpan(new AbsoluteSizeSpan(14, true), 0, countText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder result = builder.append(countText);
        Intrinsics.checkNotNullExpressionValue(result, "SpannableStringBuilder()\u2026          }\n            )");

        return result;
    }

    /**
     * Selects only the tab equal to target and clears the rest. A view that is not one of the tabs
     * leaves none selected.
     */
    private final void updateTabSelection(View target) {
        List<? extends View> viewList = this.tabs;
        if (viewList == null) {
            // Throws when called before initView has set the tab list.
            Intrinsics.throwUninitializedPropertyAccessException("tabs");
        }

        Iterator<? extends View> iterator = viewList.iterator();

        while (iterator.hasNext()) {
            View tab = iterator.next();
            boolean selected = Intrinsics.areEqual(tab, target);
            tab.setSelected(selected);
        }

    }

    @Override
    public void onTabCountChanged(SearchTabType tabType, int param) {
        Intrinsics.checkNotNullParameter(tabType, "tabType");
        SearchTabType recordType = SearchTabType.RECORD;

        if (tabType == recordType) {
            TextView tvNoteTab = (TextView) this.findCachedView(R.id.tvNoteTab);
            Intrinsics.checkNotNullExpressionValue(tvNoteTab, "tvNoteTab");

            String text = this.getResources().getString(R.string.text_search_result_note);
            Intrinsics.checkNotNullExpressionValue(text, "resources.getString(R.st\u2026.text_search_result_note)");
            tvNoteTab.setText(this.buildTabTitle(text, param));
        } else if (tabType == SearchTabType.POI) {
            TextView tvPoiTab = (TextView) this.findCachedView(R.id.tvPoiTab);
            Intrinsics.checkNotNullExpressionValue(tvPoiTab, "tvPoiTab");

            String poiText = this.getResources().getString(R.string.text_search_result_poi);
            Intrinsics.checkNotNullExpressionValue(poiText, "resources.getString(R.st\u2026g.text_search_result_poi)");
            tvPoiTab.setText(this.buildTabTitle(poiText, param));
        }

        this.tabCounts.put(tabType, param);
        // The map size reaches 2 only when both types have reported since the last onQueryChanged.
        // After that, every later report runs this block again and reposts the event.
        if (this.tabCounts.size() == SearchTabType.values().length) {
            boolean hasResult = true;
            Integer recordCount = this.tabCounts.get(recordType);
            Integer poiCount;

            // When both counts are 0, the note tab is selected and hasResult becomes false.
            // Otherwise a record count of 0 selects the place tab; for example, records 0 and
            // places 5 gives the place tab, while records 2 and places 0 gives the note tab.
            if (recordCount != null && recordCount == 0
                    && (poiCount = this.tabCounts.get(SearchTabType.POI)) != null && poiCount == 0) {
                ((TextView) this.findCachedView(R.id.tvNoteTab)).performClick();
                hasResult = false;
            } else {

                recordCount = this.tabCounts.get(recordType);

                if (recordCount == null || recordCount != 0) {

                    poiCount = this.tabCounts.get(SearchTabType.POI);

                    if (poiCount == null || poiCount != 0) {
                        ((TextView) this.findCachedView(R.id.tvNoteTab)).performClick();
                    } else {
                        ((TextView) this.findCachedView(R.id.tvNoteTab)).performClick();
                    }
                } else {
                    ((TextView) this.findCachedView(R.id.tvPoiTab)).performClick();
                }
            }

            // Posts a sticky event with the fixed scene text, the current query and whether either
            // tab found anything.
            this.postStickyEvent("searchLocal",
                    (new EventParams())
                            .put("scene", "首页顶部搜索")
                            .put("searchQuery", this.query)
                            .put("hasResult", hasResult));
        }

    }

    @Override
    public void onQueryChanged(String param) {
        Intrinsics.checkNotNullParameter(param, "param");
        this.query = param;
        this.tabCounts.clear();
        FragmentManager fragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");

        Iterator<Fragment> iterator = fragmentManager.getFragments().iterator();

        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (fragment instanceof SearchQueryListener) {
                ((SearchQueryListener) fragment).onQueryChanged(param);
            }
        }

    }

    @Override
    public void initView() {

        TextView noteTabView = (TextView) findCachedView(R.id.tvNoteTab);
        Intrinsics.checkNotNullExpressionValue(noteTabView, "tvNoteTab");
        TextView poiTabView = (TextView) findCachedView(R.id.tvPoiTab);
        Intrinsics.checkNotNullExpressionValue(poiTabView, "tvPoiTab");
        this.tabs = CollectionsKt.listOf(new View[]{noteTabView, poiTabView});

        FragmentManager fragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        FragmentSwitcher.INSTANCE.addFragments(fragmentManager, R.id.flContent, this.noteFragment, this.poiFragment);

        TextView tvNoteTab = (TextView) this.findCachedView(R.id.tvNoteTab);
        Intrinsics.checkNotNullExpressionValue(tvNoteTab, "tvNoteTab");
        // Adapts the note tab click to a Kotlin Function1. invoke casts its argument to View and
        // delegates, returning Unit.
        class NoteTabClickListener extends Lambda implements Function1 {

            NoteTabClickListener() {
                super(1);
            }

            /**
             * Marks the clicked view as the selected tab, then shows noteFragment in flContent.
             */
            public final void onTabClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                SearchTabsFragment.this.updateTabSelection(it);
                FragmentManager childFragmentManager = SearchTabsFragment.this.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                FragmentSwitcher.switchTo$default(FragmentSwitcher.INSTANCE, childFragmentManager, R.id.flContent, SearchTabsFragment.this.noteFragment, null, 0, 0, 56, null);
            }

            @Override
            public Object invoke(Object view) {
                this.onTabClick((View) view);
                return Unit.INSTANCE;
            }
        }

        CommonUtilsKt.setOnSafeClickListener(tvNoteTab, new NoteTabClickListener());
        TextView tvPoiTab = (TextView) this.findCachedView(R.id.tvPoiTab);
        Intrinsics.checkNotNullExpressionValue(tvPoiTab, "tvPoiTab");
        // Same adapter for the place tab; it shows poiFragment in flContent.
        class PoiTabClickListener extends Lambda implements Function1 {

            PoiTabClickListener() {
                super(1);
            }

            public final void onTabClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                SearchTabsFragment.this.updateTabSelection(it);
                FragmentManager childFragmentManager = SearchTabsFragment.this.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                FragmentSwitcher.switchTo$default(FragmentSwitcher.INSTANCE, childFragmentManager, R.id.flContent, SearchTabsFragment.this.poiFragment, null, 0, 0, 56, null);
            }

            @Override
            public Object invoke(Object view) {
                this.onTabClick((View) view);
                return Unit.INSTANCE;
            }
        }

        CommonUtilsKt.setOnSafeClickListener(tvPoiTab, new PoiTabClickListener());
        ((TextView) this.findCachedView(R.id.tvNoteTab)).performClick();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache12;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_tabs;
    }

    /**
     * Returns the cached view for the id, or looks it up under the fragment's root view and caches
     * it. When the fragment has no view yet, or no longer has one, it returns null and caches
     * nothing. An id that is not found is stored as null and looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache12 == null) {
            this.viewCache12 = new HashMap<>();
        }

        View cached = (View) this.viewCache12.get(id);
        if (cached == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cached = rootView.findViewById(id);
            this.viewCache12.put(id, cached);
        }

        return cached;
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the view is destroyed, so later lookups go to the new view
        // instead of the old one.
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Factory holder. newInstance returns a new fragment with no arguments set.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final Fragment newInstance() {
            return new SearchTabsFragment();
        }
    }
}
