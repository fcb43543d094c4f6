package app.jalnenia.timeline.ui.module.timeline.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.base.ui.activity.BaseActivity2;
import app.jalnenia.timeline.common.listener.SimplePageChangeListener;
import app.jalnenia.timeline.common.util.DimenUtil;
import app.jalnenia.timeline.data.bean.PreviewPhoto;
import app.jalnenia.timeline.data.bean.Timeline;
import app.jalnenia.timeline.ui.module.timeline.edit.EditTimelineActivity;
import app.jalnenia.timeline.ui.widget.MyViewPager;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.gyf.immersionbar.ImmersionBar;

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
public final class TimelinePreviewPhotoActivity extends BaseActivity2 implements TimelinePreviewView, OnViewTapListener {

    /**
     * One shared instance used to start this screen.
     */
    public static final Navigator navigator;
    private final Lazy presenter;
    private final Lazy adapter;
    /**
     * pictureId, currentTimelineId, timelineStartTime and timelineIds come from
     * readIntentExtras(). They default to empty values, so refreshData() never passes null.
     */
    private String pictureId;
    /**
     * Starts false and flips on every tap. While true, the bars are translated out of their
     * places.
     */
    private boolean controlsVisible;
    private HashMap viewCache;
    private String currentTimelineId;
    private long timelineStartTime;
    private String[] timelineIds;


    private final PreviewPhotoAdapter getAdapter() {
        Object value = this.adapter.getValue();
        return (PreviewPhotoAdapter) value;
    }

    private final TimelinePreviewPresenter getPresenter() {
        Object value = this.presenter.getValue();
        return (TimelinePreviewPresenter) value;
    }

    /**
     * Fills title, counter, note and POI for one photo. A null photo hides all four views.
     */
    @SuppressLint({"SetTextI18n"})
    public final void showPhotoInfo(PreviewPhoto previewPhoto) {
        if (previewPhoto != null) {
            TextView textView = (TextView) this.findViewCached(R.id.tvTitle);
            textView.setText(new p.a.a.b(previewPhoto.getTimelineStartTime()).i(this.getString(2131820719)));
            int totalCount = previewPhoto.getTotalCount();
            TextView subTitleView;
            // The counter appears only when there is more than one photo.
            if (totalCount > 1) {
                subTitleView = (TextView) this.findViewCached(R.id.tvSubTitle);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView = (TextView) this.findViewCached(R.id.tvSubTitle);
                // Position is 0-based, so the third of five photos reads 3/5.
                subTitleView.setText(previewPhoto.getPosition() + 1 + "/" + previewPhoto.getTotalCount());
            } else {
                subTitleView = (TextView) this.findViewCached(R.id.tvSubTitle);
                subTitleView.setVisibility(View.GONE);
            }

            byte noteEmpty;
            // An empty note hides the note view instead of showing blank text.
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
        return 2131492929;
    }

    @Override
    public void initViews() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.navigationBarColor(2131099713);
        immersionBar.navigationBarDarkIcon(false);
        immersionBar.statusBarDarkFont(false, 0.2F);
        immersionBar.init();
        ((Toolbar) this.findViewCached(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimelinePreviewPhotoActivity.this.onBackPressed();
            }
        });
        ImageButton editButton = (ImageButton) this.findViewCached(R.id.ibEdit);
        final class EditClickAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            /**
             * Opens the editor for the timeline of the photo on screen, with request code 1001. If
             * there is no photo at the current index, nothing opens.
             */
            public final void onClick(View it) {
                PreviewPhotoAdapter photoAdapter = TimelinePreviewPhotoActivity.adapterOf(TimelinePreviewPhotoActivity.this);
                MyViewPager photoPager = (MyViewPager) TimelinePreviewPhotoActivity.this.findViewCached(R.id.mvpPhotos);
                PreviewPhoto photo = photoAdapter.getPhoto(photoPager.getCurrentItem());
                if (photo != null) {
                    EditTimelineActivity.navigator.startForResult(TimelinePreviewPhotoActivity.this, photo.getTimelineId(),
                            photo.getTimelineStartTime(), 1001);
                }
            }

            EditClickAction() {
                super(1);
            }
        }
        DimenUtil.onClick(editButton, new EditClickAction());
        MyViewPager pager = (MyViewPager) this.findViewCached(R.id.mvpPhotos);
        pager.setScroll(true);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(this.getAdapter());
        pager.c(new SimplePageChangeListener() {
            public void b(int state) {
                super.b(state);
                // Reloads through the presenter only when the reported state is 0.
                if (state == 0) {
                    TimelinePreviewPhotoActivity.this.getPresenter().deliverPreviewPhotos();
                }

            }

            public void c(int position) {
                TimelinePreviewPhotoActivity.this.showPhotoInfo(TimelinePreviewPhotoActivity.this.getAdapter().getPhoto(position));
            }
        });
        TextView noteView = (TextView) this.findViewCached(R.id.tvNote);
        final class NoteClickAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            /**
             * Same as the edit action, but opens the note screen with request code 1002.
             */
            public final void onClick(View it) {
                PreviewPhotoAdapter photoAdapter = TimelinePreviewPhotoActivity.adapterOf(TimelinePreviewPhotoActivity.this);
                MyViewPager photoPager = (MyViewPager) TimelinePreviewPhotoActivity.this.findViewCached(R.id.mvpPhotos);
                PreviewPhoto photo = photoAdapter.getPhoto(photoPager.getCurrentItem());
                if (photo != null) {
                    TimelinePreviewNoteActivity.navigator.startForResult(TimelinePreviewPhotoActivity.this, photo.getTimelineId(),
                            photo.getTimelineStartTime(), 1002);
                }
            }

            NoteClickAction() {
                super(1);
            }
        }
        DimenUtil.onClick(noteView, new NoteClickAction());
    }

    @Override
    public void showPreviewPhotos(List<PreviewPhoto> previewPhotos, int position) {
        // Only a list accepted by DimenUtil.isNotEmpty replaces the adapter's photos. Otherwise
        // the pager and the info stay as they were.
        if (DimenUtil.isNotEmpty(previewPhotos)) {
            this.getAdapter().setPhotos(previewPhotos);
            MyViewPager pager = (MyViewPager) this.findViewCached(R.id.mvpPhotos);
            pager.N(position, false);
            // position must be a valid index into previewPhotos, or get() throws.
            PreviewPhoto photo = (PreviewPhoto) previewPhotos.get(position);
            this.showPhotoInfo(photo);
        }

    }

    @Override
    public void onTimelineChanged(Timeline timeline) {
    }

    @Override
    public void refreshData() {
        this.getPresenter().loadPreviewPhotos(this.currentTimelineId, this.timelineStartTime, this.pictureId, this.timelineIds);
    }

    @Override
    public int getCurrentPosition() {
        MyViewPager pager = (MyViewPager) this.findViewCached(R.id.mvpPhotos);
        return pager.getCurrentItem();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // The first tap turns the flag true: the toolbar moves up by its own height and tvPoi and
        // tvNote move down. The next tap returns all three to 0.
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
    public void readIntentExtras(Intent intent) {
        // Missing string extras become "", a missing array becomes empty, and start time defaults
        // to 0, so the fields are never null. The keys must match Navigator.start().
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
        // Covers both the editor (1001) and the note screen (1002). RESULT_OK (-1) closes this
        // preview, and any other result reloads the photos.
        if (requestCode == 1001 || requestCode == 1002) {
            if (resultCode == -1) {
                finish();
            } else {
                this.refreshData();
            }
        }

    }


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
        navigator = new Navigator(null);
    }

    public static final PreviewPhotoAdapter adapterOf(TimelinePreviewPhotoActivity activity) {
        return activity.getAdapter();
    }

    public static final TimelinePreviewPresenter presenterOf(TimelinePreviewPhotoActivity activity) {
        return activity.getPresenter();
    }

    public TimelinePreviewPhotoActivity() {
        // The presenter is lazy, but getPresenter() below forces it in the constructor. So it
        // exists, with this view attached, before onCreate runs.
        this.presenter = LazyKt.lazy(PresenterFactory.INSTANCE);
        final class AdapterFactory extends Lambda<PreviewPhotoAdapter> implements Function0<PreviewPhotoAdapter> {
            @Override
            public final PreviewPhotoAdapter invoke() {
                TimelinePreviewPhotoActivity activity = TimelinePreviewPhotoActivity.this;
                ArrayList<PreviewPhoto> list = new ArrayList<>();
                return new PreviewPhotoAdapter(activity, activity, list);
            }

            AdapterFactory() {
                super(0);
            }
        }
        // The adapter is built on first use and starts with an empty list.
        this.adapter = LazyKt.lazy(new AdapterFactory());
        this.currentTimelineId = "";
        this.pictureId = "";
        this.timelineIds = new String[0];
        this.getPresenter().attachView(this);
        this.getLifecycle().a(this.getPresenter());
    }

    /**
     * Builds the intent with the keys readIntentExtras() reads. A null string or array passed here
     * is turned into a default on the reading side.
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
         * The only public constructor; the marker argument is ignored.
         */
        public Navigator(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
