/*
 * Shows a timeline's photos in a full-screen pager. The launcher packs a timeline id, start time,
 * picture id and optional id array into intent extras; handleIntent reads them back, and initData
 * asks the presenter to fetch the photos, which come back through showPreviewPhotos into the pager
 * adapter. Each page change refreshes the title, counter, note and place labels via showPhotoInfo,
 * and once scrolling settles the presenter flushes its pending photos. The edit and note screens
 * are opened for a result, then this screen either closes or fetches again; a tap slides the
 * overlay bars, and download first goes through a storage-permission helper.
 */
package app.jalnenia.timeline.ui.module.main.timeline.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.data.bean.PreviewPhoto;
import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity;
import app.jalnenia.timeline.ui.widget.MyViewPager;

import io.getstream.photoview.OnViewTapListener;
import com.gyf.immersionbar.ImmersionBar;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * 预览时间轴照片
 */
public final class TimelinePreviewPhotoActivity extends BaseActivity implements TimelinePreviewView, OnViewTapListener {

    /**
     * Shared launcher behind both static start entry points, built once in the static initializer.
     */
    public static final Navigator navigator;
    /**
     * Made on first use by PresenterFactory; the constructor reads it at once to attach this view
     * and register it as a lifecycle observer.
     */
    private final Lazy presenter;
    /**
     * Made on first use with an empty list, which showPreviewPhotos later fills.
     */
    private final Lazy adapter;
    /**
     * Picture the preview opens on; an empty string when the extra is absent.
     */
    private String pictureId;
    /**
     * Flipped on each tap. True means the toolbar and labels have been slid off their rest
     * positions; false means they sit at zero translation.
     */
    private boolean controlsVisible;
    /**
     * Views keyed by id, filled lazily by findViewCached.
     */
    private HashMap viewCache;
    private String currentTimelineId;
    /**
     * Stays 0 when the launch intent has no start-time extra.
     */
    private long timelineStartTime;
    /**
     * Never null: an empty array means no list, and refreshData turns that into null for the
     * presenter.
     */
    private String[] timelineIds;


    /**
     * Unwraps the lazy holder; the first call runs AdapterFactory.
     */
    private final PhotoPreviewPagerAdapter getAdapter() {
        Object value = this.adapter.getValue();
        return (PhotoPreviewPagerAdapter) value;
    }

    /**
     * Unwraps the lazy holder; the first call runs PresenterFactory.
     */
    private final TimelinePreviewPresenter getPresenter() {
        Object value = this.presenter.getValue();
        return (TimelinePreviewPresenter) value;
    }

    @SuppressLint({"SetTextI18n"})
    public final void showPhotoInfo(PreviewPhoto previewPhoto) {
        if (previewPhoto != null) {
            TextView textView = (TextView) this.findViewCached(R.id.tvTitle);
            // The title is the record's start time, formatted with the pattern from the
            // preview_photo_time_format string resource.
            textView.setText(new DateTime(previewPhoto.getTimelineStartTime()).toString(this.getString(R.string.preview_photo_time_format)));
            int totalCount = previewPhoto.getTotalCount();
            TextView subTitleView;
            // The counter shows only for records with more than one photo. Position is zero-based,
            // so position 2 of 5 prints "3/5".
            if (totalCount > 1) {
                subTitleView = (TextView) this.findViewCached(R.id.tvSubTitle);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView = (TextView) this.findViewCached(R.id.tvSubTitle);
                subTitleView.setText(previewPhoto.getPosition() + 1 + "/" + previewPhoto.getTotalCount());
            } else {
                subTitleView = (TextView) this.findViewCached(R.id.tvSubTitle);
                subTitleView.setVisibility(View.GONE);
            }

            // 1 when the note is empty and 0 otherwise; an empty note hides the label instead of
            // leaving a blank line.
            byte noteEmpty;
            if (previewPhoto.getNote().length() == 0) {
                noteEmpty = 1;
            } else {
                noteEmpty = 0;
            }

            if (noteEmpty != 0) {
                textView = (TextView) this.findViewCached(R.id.tvNote);
                textView.setVisibility(View.GONE);
            } else {
                textView = (TextView) this.findViewCached(R.id.tvNote);
                textView.setVisibility(View.VISIBLE);
                textView = (TextView) this.findViewCached(R.id.tvNote);
                textView.setText((CharSequence) previewPhoto.getNote());
            }

            // The place name is set whatever the note state.
            textView = (TextView) this.findViewCached(R.id.tvPoi);
            textView.setText((CharSequence) previewPhoto.getPoiName());
        } else {
            TextView textView = (TextView) this.findViewCached(R.id.tvTitle);
            textView.setVisibility(View.GONE);
            textView = (TextView) this.findViewCached(R.id.tvSubTitle);
            textView.setVisibility(View.GONE);
            textView = (TextView) this.findViewCached(R.id.tvNote);
            textView.setVisibility(View.GONE);
            textView = (TextView) this.findViewCached(R.id.tvPoi);
            textView.setVisibility(View.GONE);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_timeline_preview_photo;
    }

    @Override
    public void initView() {
        // Sets up the system bars for the preview: a navigation bar colour from resources and
        // light icons and status-bar text.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.navigationBarColor(R.color.preview_navigation_bar);
        immersionBar.navigationBarDarkIcon(false);
        immersionBar.statusBarDarkFont(false, 0.2F);
        immersionBar.init();
        ((Toolbar) this.findViewCached(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimelinePreviewPhotoActivity.this.onBackPressed();
            }
        });
        // Taps edit the record of the photo on screen.
        ImageButton editButton = (ImageButton) this.findViewCached(R.id.ibEdit);
        // Wrapped as a Kotlin Function1 so CommonUtilsKt.setOnClick can take it. It opens the edit
        // screen under request code 1001, which onActivityResult checks.
        final class EditClickAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                PhotoPreviewPagerAdapter photoAdapter = TimelinePreviewPhotoActivity.adapterOf(TimelinePreviewPhotoActivity.this);
                MyViewPager photoPager = (MyViewPager) TimelinePreviewPhotoActivity.this.findViewCached(R.id.mvpPhotos);
                PreviewPhoto photo = photoAdapter.getPreviewPhoto(photoPager.getCurrentItem());
                // With no photo at the current page, the click does nothing.
                if (photo != null) {
                    EditTimelineActivity.Launcher.startForResult(TimelinePreviewPhotoActivity.this, photo.getTimelineId(),
                            photo.getTimelineStartTime(), 1001, null);
                }
            }

            EditClickAction() {
                super(1);
            }
        }
        CommonUtilsKt.setOnClick(editButton, new EditClickAction());
        MyViewPager pager = (MyViewPager) this.findViewCached(R.id.mvpPhotos);
        // Swiping is on, and two pages are kept on each side so neighbours are already loaded.
        pager.setScroll(true);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(this.getAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // 0 is ViewPager's idle state, so pending photos are flushed only after a swipe
                // settles, not mid-drag.
                if (state == 0) {
                    TimelinePreviewPhotoActivity.this.getPresenter().flushPendingPhotos();
                }

            }

            // The labels follow the newly selected page.
            public void onPageSelected(int position) {
                TimelinePreviewPhotoActivity.this.showPhotoInfo(TimelinePreviewPhotoActivity.this.getAdapter().getPreviewPhoto(position));
            }
        });
        TextView noteView = (TextView) this.findViewCached(R.id.tvNote);
        // Does the same lookup as the edit action, but opens the note screen under request code
        // 1002, which onActivityResult checks.
        final class NoteClickAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                PhotoPreviewPagerAdapter photoAdapter = TimelinePreviewPhotoActivity.adapterOf(TimelinePreviewPhotoActivity.this);
                MyViewPager photoPager = (MyViewPager) TimelinePreviewPhotoActivity.this.findViewCached(R.id.mvpPhotos);
                PreviewPhoto photo = photoAdapter.getPreviewPhoto(photoPager.getCurrentItem());
                if (photo != null) {
                    TimelinePreviewNoteActivity.Companion.startForResult(TimelinePreviewPhotoActivity.this, photo.getTimelineId(),
                            photo.getTimelineStartTime(), 1002);
                }
            }

            NoteClickAction() {
                super(1);
            }
        }
        CommonUtilsKt.setOnClick(noteView, new NoteClickAction());
        // Asks for storage permission through the permission helper; its result comes back through
        // onRequestPermissionsResult.
        this.findViewCached(R.id.ibDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPreviewPermissionKt.requestStoragePermission(TimelinePreviewPhotoActivity.this);
            }
        });
    }

    @Override
    public void showPreviewPhotos(List<PreviewPhoto> previewPhotos, int position) {
        if (CommonUtilsKt.isCollectionNotEmpty(previewPhotos)) {
            this.getAdapter().setPreviewPhotos(previewPhotos);
            MyViewPager pager = (MyViewPager) this.findViewCached(R.id.mvpPhotos);
            pager.setCurrentItem(position, false);
            PreviewPhoto photo = (PreviewPhoto) previewPhotos.get(position);
            this.showPhotoInfo(photo);
        }

    }

    /**
     * The last photo is gone, so there is nothing left to preview.
     */
    @Override
    public void onPreviewReady() {
        finish();
    }

    /**
     * Fetches using the state handleIntent stored. It runs again whenever the edit or note screen
     * returns without RESULT_OK.
     */
    public void refreshData() {
        // Without ids only the record opened is shown.
        this.getPresenter().fetchPreviewPhotoData(this, this.currentTimelineId, this.timelineStartTime, this.pictureId, this.timelineIds.length == 0 ? null : this.timelineIds);
    }

    @Override
    public void initData() {
        // The first load is the same fetch as a refresh.
        refreshData();
    }

    @Override
    public boolean shouldShowActionBar() {
        // The layout's own toolbar is used in place of the base action bar.
        return false;
    }

    /**
     * Saves the photo on screen to the gallery, loading it from the cloud when it is not on the device.
     */
    public final void downloadCloudPicture() {
        // Uses the page now shown; nothing happens when the adapter has no photo there.
        PreviewPhoto photo = getAdapter().getPreviewPhoto(getCurrentPosition());
        if (photo != null) {
            getPresenter().downloadOriginPicture(this, photo.getPicturePath());
        }
    }

    /**
     * Shows the permission dialog. Its confirm action opens this app's system details page, where
     * access can be granted by hand.
     */
    public final void requestGalleryPermission() {
        CommonDialogs.INSTANCE.showPermissionDialog(this, null, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // A package: URI holding this app's package name points the settings screen at
                // this app.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Shows the album-permission dialog, and on confirm runs the storage permission request again.
     */
    public final void showAlert() {
        CommonDialogs.INSTANCE.showAlbumPermissionDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PhotoPreviewPermissionKt.requestStoragePermission(TimelinePreviewPhotoActivity.this);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to the helper paired with
        // requestStoragePermission.
        PhotoPreviewPermissionKt.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public int getCurrentPosition() {
        MyViewPager pager = (MyViewPager) this.findViewCached(R.id.mvpPhotos);
        return pager.getCurrentItem();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Toggles first, then animates to match. When true, the toolbar moves up by its own height
        // (a 56 px bar goes to -56) and the place and note labels move down by the place label's
        // height; when false, all three go back to 0.
        this.controlsVisible = !this.controlsVisible;
        ViewPropertyAnimator animator;
        if (this.controlsVisible) {
            animator = ((Toolbar) this.findViewCached(R.id.toolBar)).animate();
            Toolbar toolbar = (Toolbar) this.findViewCached(R.id.toolBar);
            animator.translationY((float) (-toolbar.getHeight()));
            animator = ((TextView) this.findViewCached(R.id.tvPoi)).animate();
            TextView poiView = (TextView) this.findViewCached(R.id.tvPoi);
            animator.translationY((float) poiView.getHeight());
            animator = ((TextView) this.findViewCached(R.id.tvNote)).animate();
            poiView = (TextView) this.findViewCached(R.id.tvPoi);
            animator.translationY((float) poiView.getHeight());
        } else {
            ((Toolbar) this.findViewCached(R.id.toolBar)).animate().translationY(0.0F);
            ((TextView) this.findViewCached(R.id.tvPoi)).animate().translationY(0.0F);
            ((TextView) this.findViewCached(R.id.tvNote)).animate().translationY(0.0F);
        }

    }

    @Override
    public void handleIntent(Intent intent) {
        // Each missing extra falls back to an empty value so later code never sees null: empty
        // strings for ids, 0 for the start time and an empty array for the list. The keys match
        // those written by Navigator.start.
        String stringExtra = intent.getStringExtra("CURRENT_TIMELINE_ID");
        if (stringExtra == null) {
            stringExtra = "";
        }

        this.currentTimelineId = stringExtra;
        this.timelineStartTime = intent.getLongExtra("CURRENT_TIMELINE_START_TIME", 0L);
        stringExtra = intent.getStringExtra("PICTURE_ID");
        if (stringExtra == null) {
            stringExtra = "";
        }

        this.pictureId = stringExtra;
        String[] idArray = intent.getStringArrayExtra("TIMELINE_ID_ARRAY");
        if (idArray == null) {
            idArray = new String[0];
        }

        this.timelineIds = idArray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit (1001) and note (1002) screens are handled. -1 is RESULT_OK, on which this
        // screen closes; any other result fetches again so changes made there appear.
        if (requestCode == 1001 || requestCode == 1002) {
            if (resultCode == -1) {
                finish();
            } else {
                this.refreshData();
            }
        }

    }


    /**
     * Looks each id up once and serves it from the map after that. A null lookup is stored, but
     * since get then returns null, the next call runs findViewById again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    static {
        // Built through the marker constructor, since the no-argument one is private.
        navigator = new Navigator(null);
    }

    /**
     * Static accessor that lets the local click classes reach the private adapter getter.
     */
    public static final PhotoPreviewPagerAdapter adapterOf(TimelinePreviewPhotoActivity activity) {
        return activity.getAdapter();
    }

    /**
     * Static accessor for the private presenter getter.
     */
    public static final TimelinePreviewPresenter presenterOf(TimelinePreviewPhotoActivity activity) {
        return activity.getPresenter();
    }

    /**
     * The presenter is attached and added as a lifecycle observer here, before onCreate, so it is
     * in place before any lifecycle event of this activity.
     */
    public TimelinePreviewPhotoActivity() {
        this.presenter = LazyKt.lazy(PresenterFactory.INSTANCE);
        // Builds the adapter by passing this activity for both of its first two constructor
        // arguments, plus an empty list.
        final class AdapterFactory extends Lambda<PhotoPreviewPagerAdapter> implements Function0<PhotoPreviewPagerAdapter> {
            @Override
            public final PhotoPreviewPagerAdapter invoke() {
                TimelinePreviewPhotoActivity activity = TimelinePreviewPhotoActivity.this;
                ArrayList<PreviewPhoto> list = new ArrayList<>();
                return new PhotoPreviewPagerAdapter(activity, activity, list);
            }

            AdapterFactory() {
                super(0);
            }
        }
        this.adapter = LazyKt.lazy(new AdapterFactory());
        // These defaults keep the fields non-null until handleIntent replaces them.
        this.currentTimelineId = "";
        this.pictureId = "";
        this.timelineIds = new String[0];
        this.getPresenter().attachView(this);
        this.getLifecycle().addObserver(this.getPresenter());
    }

    /**
     * Java entry point that hands off to the shared Navigator.
     */
    public static void start(Context context, String currentTimelineId, long timelineStartTime, String pictureId, String[] timelineIds) {
        navigator.start(context, currentTimelineId, timelineStartTime, pictureId, timelineIds);
    }

    /**
     * The name Kotlin callers start this screen by.
     */
    public static final class Launcher {
        public static void start(Context context, String currentTimelineId, long timelineStartTime, String pictureId, String[] timelineIds) {
            navigator.start(context, currentTimelineId, timelineStartTime, pictureId, timelineIds);
        }
    }

    /**
     * Builds the launch intent. Its extra keys must match the ones handleIntent reads.
     */
    public static final class Navigator {
        public final void start(Context context, String currentTimelineId, long timelineStartTime, String pictureId, String[] timelineIds) {
            context.startActivity((new Intent(context, TimelinePreviewPhotoActivity.class))
                    .putExtra("CURRENT_TIMELINE_ID", currentTimelineId)
                    .putExtra("CURRENT_TIMELINE_START_TIME", timelineStartTime)
                    .putExtra("PICTURE_ID", pictureId)
                    .putExtra("TIMELINE_ID_ARRAY", timelineIds));
        }

        private Navigator() {
        }

        /**
         * Marker-argument constructor that lets the static initializer get an instance even though
         * the no-argument constructor is private.
         */
        public Navigator(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
