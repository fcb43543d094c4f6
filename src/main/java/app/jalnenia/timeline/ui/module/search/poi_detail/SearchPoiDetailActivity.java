/*
 * Shows one place: the id comes from the launching Intent (or from openPoi),
 * SearchPoiDetailPresenter fetches its details, and showPoiInfo fills the name and address in a
 * bottom sheet. The sheet holds two tabs backed by fragments: records at this place and nearby
 * places. The map draws markers for the selected place (tab 0) or the nearby list (tab 1) and fits
 * the camera to their bounds. The camera is re-fitted whenever the sheet settles expanded or
 * collapsed. MapView lifecycle callbacks are forwarded from the activity's own. poiId must be set
 * before initData, or no fetch is made.
 */
package app.jalnenia.timeline.ui.module.search.poi_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.toast.ToastUtils;
import app.jalnenia.timeline.R;
import app.jalnenia.timeline.component.amap.AMapWrap;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.data.model.vo.SearchPoi;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.module.search.SearchQueryListener;
import app.jalnenia.timeline.ui.module.search.SearchTabCountListener;
import app.jalnenia.timeline.ui.module.search.SearchTabType;
import app.jalnenia.timeline.ui.module.search.poi_detail.around_poi.AroundPoiFragment;
import app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi.RecordInPoiFragment;
import app.jalnenia.timeline.ui.widget.ShadowLayout;
import app.jalnenia.timeline.ui.widget.search.PoiSheetView;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.util2.FragmentSwitcher;
import app.jalnenia.timeline.util2.SafeLatLng;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SearchPoiDetailActivity extends BaseActivity implements PoiDetailView, PoiInfoView, SearchTabCountListener {
    public static final Companion companion = new Companion(null);
    /**
     * Maps view ids to found views; filled lazily by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * 记录Fragment
     */
    private Fragment recordFragment = RecordInPoiFragment.Companion.newInstance();
    /**
     * 附近兴趣点Fragment
     */
    private Fragment aroundPoiFragment = AroundPoiFragment.Companion.newInstance();
    /**
     * Assigned in initMap; refreshMarkers and updateCamera do nothing while it is still null.
     */
    private AMap aMap;
    /**
     * 附近POI数据
     */
    private ArrayList<SearchPoi> aroundPoiList = new ArrayList<>();
    /**
     * Bounds of the markers last drawn by refreshMarkers; updateCamera skips until it is set.
     */
    private LatLngBounds latLngBounds;
    /**
     * The presenter is created on the first getPresenter call; onCreate triggers that by attaching
     * the view.
     */
    private final Lazy presenterLazy = LazyKt.lazy(PresenterFactory.INSTANCE);
    /**
     * 详情tab
     */
    private List<? extends View> tabs;
    /**
     * 当前是否展开悬浮窗
     */
    private boolean sheetExpanded = true;
    /**
     * 要展示的POI Id
     */
    private String poiId;
    /**
     * 跳转来源
     */
    private String src = "";

    /**
     * Every presenter access goes through the lazy holder, so all callers share one instance.
     */
    private SearchPoiDetailPresenter getPresenter() {
        return (SearchPoiDetailPresenter) presenterLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_poi_detail;
    }

    private void initMap() {
        ((MapView) _$_findCachedViewById(R.id.mvMap)).setLayoutMode(1);
        MapView mapView = (MapView) _$_findCachedViewById(R.id.mvMap);
        Intrinsics.checkNotNullExpressionValue(mapView, "mvMap");
        AMap aMap2 = mapView.getMap();
        Intrinsics.checkNotNullExpressionValue(aMap2, "mvMap.map");
        aMap = aMap2;
        if (aMap2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aMap");
        }
        AMapWrap.INSTANCE.configureMap(this, aMap2);
        // Markers are first drawn only after the map has loaded, for the selected place. If the
        // details have not arrived yet, refreshMarkers finds no place and leaves the map empty.
        aMap2.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public final void onMapLoaded() {
                SearchPoiDetailActivity.this.refreshMarkers(0);
            }
        });
    }

    private void initBottomSheet() {
        final BottomSheetBehavior<ShadowLayout> behavior = BottomSheetBehavior.<ShadowLayout>from((ShadowLayout) _$_findCachedViewById(R.id.slPoiDetailContainer));
        // Open the sheet expanded so it agrees with the initial sheetExpanded value.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                // Only settled states re-fit the camera; dragging, settling and other states are
                // ignored, so the camera does not animate during a drag.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    SearchPoiDetailActivity.this.sheetExpanded = true;
                    SearchPoiDetailActivity.this.updateCamera();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    SearchPoiDetailActivity.this.sheetExpanded = false;
                    SearchPoiDetailActivity.this.updateCamera();
                }
            }
        });
        View[] views = new View[2];
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvRecordTab);
        Intrinsics.checkNotNullExpressionValue(textView, "tvRecordTab");
        views[0] = textView;
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvAroundPoiTab);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvAroundPoiTab");
        views[1] = textView2;
        this.tabs = CollectionsKt.listOf(views);
        FragmentSwitcher fragmentSwitcher = FragmentSwitcher.INSTANCE;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // Both fragments are added to the container once; the tab clicks below only switch which
        // one is shown.
        fragmentSwitcher.addFragments(supportFragmentManager, R.id.flContainer, recordFragment, aroundPoiFragment);
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tvRecordTab);
        Intrinsics.checkNotNullExpressionValue(textView3, "tvRecordTab");
        // The record tab highlights itself, shows the record fragment and redraws the single
        // marker of the selected place.
        CommonUtilsKt.setOnSafeClickListener(textView3, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                SearchPoiDetailActivity.this.highlightTab(it);
                FragmentSwitcher fragmentSwitcher2 = FragmentSwitcher.INSTANCE;
                FragmentManager supportFragmentManager2 = SearchPoiDetailActivity.this.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "supportFragmentManager");
                FragmentSwitcher.switchTo$default(fragmentSwitcher2, supportFragmentManager2, R.id.flContainer, SearchPoiDetailActivity.this.recordFragment, null, 0, 0, 56, null);
                SearchPoiDetailActivity.this.refreshMarkers(0);
                return Unit.INSTANCE;
            }
        });
        TextView textView4 = (TextView) _$_findCachedViewById(R.id.tvAroundPoiTab);
        Intrinsics.checkNotNullExpressionValue(textView4, "tvAroundPoiTab");
        // The nearby tab does the same for the nearby fragment and draws one marker per nearby
        // place.
        CommonUtilsKt.setOnSafeClickListener(textView4, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                SearchPoiDetailActivity.this.highlightTab(it);
                FragmentSwitcher fragmentSwitcher2 = FragmentSwitcher.INSTANCE;
                FragmentManager supportFragmentManager2 = SearchPoiDetailActivity.this.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "supportFragmentManager");
                FragmentSwitcher.switchTo$default(fragmentSwitcher2, supportFragmentManager2, R.id.flContainer, SearchPoiDetailActivity.this.aroundPoiFragment, null, 0, 0, 56, null);
                SearchPoiDetailActivity.this.refreshMarkers(1);
                return Unit.INSTANCE;
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvRecordTab)).performClick();
    }

    @Override
    public void onTabCountChanged(SearchTabType tabType, int count) {
        Intrinsics.checkNotNullParameter(tabType, "tabType");
        if (tabType == SearchTabType.RECORD) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvRecordTab);
            Intrinsics.checkNotNullExpressionValue(textView, "tvRecordTab");
            String string = getResources().getString(R.string.text_record);
            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.text_record)");
            textView.setText(buildTabTitle(string, count));
            return;
        }
        if (tabType == SearchTabType.POI) {
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvAroundPoiTab);
            Intrinsics.checkNotNullExpressionValue(textView2, "tvAroundPoiTab");
            String string2 = getResources().getString(R.string.text_around_poi);
            Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.text_around_poi)");
            textView2.setText(buildTabTitle(string2, count));
        }
    }

    /**
     * Builds the tab name at 20dp followed by the count at 14dp; the true flag makes both sizes
     * density-independent. For example, a name with count 12 reads as the name plus " 12", while
     * count 0 appends an empty span and shows the name alone.
     */
    private Spannable buildTabTitle(String tabName, int count) {
        SpannableString spannableString;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString2 = new SpannableString(tabName);
        spannableString2.setSpan(new AbsoluteSizeSpan(20, true), 0, spannableString2.length(), 17);
        spannableStringBuilder.append(spannableString2);
        if (count == 0) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(" " + count);
        }
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.length(), 17);
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder;
    }

    /**
     * Index 0 draws the selected place, any other index draws the nearby list. A null or empty
     * list leaves the map, its old markers and latLngBounds untouched. Otherwise the map is
     * cleared and the markers are rebuilt from scratch.
     */
    private void refreshMarkers(int index) {
        ArrayList<SearchPoi> arrayList = null;
        if (index == 0) {
            SearchPoi selectedPoi = getPresenter().getSelectedPoi();
            // Wraps the selected place in a one-element list; with no selection yet the list is
            // null, so nothing is drawn.
            arrayList = selectedPoi != null ? CollectionsKt.arrayListOf(selectedPoi) : null;
        } else {
            arrayList = this.aroundPoiList;
        }
        if (CommonUtilsKt.isCollectionNotEmpty(arrayList)) {
            AMap aMap2 = this.aMap;
            if (aMap2 != null) {
                if (aMap2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("aMap");
                }
                aMap2.clear();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                ArrayList<MarkerOptions> arrayList2 = new ArrayList<>();
                // One bitmap descriptor is shared by every marker in this pass.
                BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), 2131558455));
                if (arrayList != null) {
                    for (SearchPoi searchPoi : arrayList) {
                        // A place whose coordinates SafeLatLng rejects (it returns null) is
                        // skipped, and it adds neither a marker nor a bounds point.
                        LatLng createLatLng = SafeLatLng.INSTANCE.createLatLng(searchPoi.getLat(), searchPoi.getLon());
                        if (createLatLng != null) {
                            // Coordinates are converted from GPS into the map's own coordinate
                            // system before they are used for both the bounds and the marker, so
                            // the two stay aligned.
                            LatLng convertFromGps = AMapWrap.INSTANCE.convertFromGps(this, createLatLng);
                            builder.include(convertFromGps);
                            MarkerOptions perspective = new MarkerOptions().position(convertFromGps).icon(fromBitmap).infoWindowEnable(false).draggable(false).setFlat(true);
                            Intrinsics.checkNotNullExpressionValue(perspective, "MarkerOptions()\n        \u2026           .setFlat(true)");
                            arrayList2.add(perspective);
                        }
                    }
                }
                LatLngBounds build = builder.build();
                Intrinsics.checkNotNullExpressionValue(build, "latLngBoundsBuilder.build()");
                // Saved so that later sheet state changes can re-fit the same markers without
                // rebuilding them.
                this.latLngBounds = build;
                AMap aMap3 = this.aMap;
                if (aMap3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("aMap");
                }
                aMap3.addMarkers(arrayList2, false);
                updateCamera();
            }
        }
    }

    /**
     * Fits latLngBounds into a screen rectangle via newLatLngBoundsRect, whose paddings are left,
     * right, top, bottom. The sides get width/3 when expanded and width/4 when collapsed; on a
     * 1080px-wide screen that is 360px or 270px. When collapsed, top and bottom each get height/4,
     * so a 2400px screen keeps the markers in the middle 1200px band.
     */
    private void updateCamera() {
        if (this.aMap != null && this.latLngBounds != null) {
            int screenWidth = CommonUtilsKt.getScreenWidth(this);
            int screenHeight = CommonUtilsKt.getScreenHeight(this);
            int i = screenWidth / 3;
            if (!this.sheetExpanded) {
                i = screenWidth / 4;
            }
            // An expanded sheet covers most of the screen, so the markers are fitted into the top area
            int dpToPx = this.sheetExpanded ? CommonUtilsKt.dpToPx(40) : screenHeight / 4;
            // With the sheet expanded, bottom padding of height minus 150dp plus top padding of
            // 40dp leaves a 110dp-tall strip near the top for the markers.
            int dpToPx2 = this.sheetExpanded ? screenHeight - CommonUtilsKt.dpToPx(150) : screenHeight / 4;
            AMap aMap2 = this.aMap;
            if (aMap2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("aMap");
            }
            LatLngBounds latLngBounds2 = this.latLngBounds;
            if (latLngBounds2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("latLngBounds");
            }
            aMap2.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds2, i, i, dpToPx, dpToPx2));
        }
    }

    /**
     * Marks only the clicked view as selected and clears every other tab, so tab highlighting
     * stays exclusive.
     */
    private void highlightTab(View clickedTabView) {
        List<? extends View> list = this.tabs;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabs");
        }
        for (View view : list) {
            view.setSelected(Intrinsics.areEqual(view, clickedTabView));
        }
    }

    @Override
    public void showPoiInfo(String poiName, String poiAddress) {
        Intrinsics.checkNotNullParameter(poiName, "poiName");
        Intrinsics.checkNotNullParameter(poiAddress, "poiAddress");
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvPoiName);
        Intrinsics.checkNotNullExpressionValue(textView, "tvPoiName");
        textView.setText(poiName);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvPoiAddress);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvPoiAddress");
        textView2.setText(poiAddress);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // getFragments covers both tab fragments added in initBottomSheet, whichever one is
        // currently visible.
        for (Fragment fragment : supportFragmentManager.getFragments()) {
            if (fragment instanceof SearchQueryListener) {
                SearchQueryListener searchQueryListener = (SearchQueryListener) fragment;
                String str = this.poiId;
                if (str == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("poiId");
                }
                searchQueryListener.onQueryChanged(str);
            }
        }
        ((TextView) _$_findCachedViewById(R.id.tvRecordTab)).performClick();
        refreshMarkers(0);
    }

    @Override
    public void openPoi(String poiId2) {
        Intrinsics.checkNotNullParameter(poiId2, "poiId");
        this.poiId = poiId2;
        getPresenter().fetchPoiDetail(poiId2);
        sendEvent("viewPoiPage", new EventParams().put("src", SourceType.POI_DETAIL.getTitle()));
    }

    @Override
    public void showLoadError() {
        ToastUtils.showStringResDefaults(this, R.string.not_found_poi, false, 4, null);
        finish();
    }

    @Override
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (!intent.hasExtra("POI_ID") || TextUtils.isEmpty(intent.getStringExtra("POI_ID"))) {
            ToastUtils.showStringResDefaults(this, R.string.not_found_poi, false, 4, null);
            finish();
            return;
        }
        String stringExtra = intent.getStringExtra("POI_ID");
        Intrinsics.checkNotNull(stringExtra);
        this.poiId = stringExtra;
        String stringExtra2 = intent.getStringExtra("SRC");
        Intrinsics.checkNotNullExpressionValue(stringExtra2, "intent.getStringExtra(IntentExtra.SRC)");
        this.src = stringExtra2;
    }

    @Override
    public void initView() {
        initMap();
        initBottomSheet();
        sendEvent("viewPoiPage", new EventParams().put("src", this.src));
    }

    @Override
    public View createCustomView() {
        return new PoiSheetView(this);
    }

    @Override
    public void initData() {
        String str = this.poiId;
        if (str != null) {
            SearchPoiDetailPresenter presenter = getPresenter();
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("poiId");
            }
            presenter.fetchPoiDetail(str);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The MapView needs onCreate with the saved state before it can be used. The presenter is
        // attached here and also registered as a lifecycle observer.
        super.onCreate(savedInstanceState);
        ((MapView) _$_findCachedViewById(R.id.mvMap)).onCreate(savedInstanceState);
        getPresenter().attachView(this);
        getLifecycle().addObserver(getPresenter());
    }

    @Override
    protected void onPause() {
        ((MapView) _$_findCachedViewById(R.id.mvMap)).onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MapView) _$_findCachedViewById(R.id.mvMap)).onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        ((MapView) _$_findCachedViewById(R.id.mvMap)).onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        ((MapView) _$_findCachedViewById(R.id.mvMap)).onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        ((MapView) _$_findCachedViewById(R.id.mvMap)).onDestroy();
        super.onDestroy();
    }

    @Override
    public void setAroundPoiList(ArrayList<SearchPoi> aroundPoiList2) {
        Intrinsics.checkNotNullParameter(aroundPoiList2, "aroundPoiList");
        this.aroundPoiList = aroundPoiList2;
    }

    public static final void start(Context context, String poiId, SourceType src) {
        companion.start(context, poiId, src);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Writes the POI_ID and SRC extras that handleIntent reads back; SRC carries the source's
         * title text, not the enum name.
         */
        public final void start(Context context, String poiId, SourceType src) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(poiId, "poiId");
            Intrinsics.checkNotNullParameter(src, "src");
            Intent intent = new Intent(context, SearchPoiDetailActivity.class);
            intent.putExtra("POI_ID", poiId);
            intent.putExtra("SRC", src.getTitle());
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Each constant's title is the source text recorded with the viewPoiPage event.
     */
    public enum SourceType {
        POI_DETAIL("地点页"),
        SEARCH_RESULT("本地搜索结果"),
        FEED_DETAIL("记录详情页查看地点"),
        MAP("地图点击地点"),
        HOME_LONG_PRESS("首页长按记录");

        private final String title;

        SourceType(String title2) {
            this.title = title2;
        }

        public final String getTitle() {
            return this.title;
        }
    }

    /**
     * Looks a view up once per id and then serves it from the map. A null lookup result is stored
     * too, but it is looked up again on each call because get returns null for it.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
