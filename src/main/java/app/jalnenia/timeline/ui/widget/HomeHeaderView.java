/*
 * Inflates a home header that shows the date as day, suffix, month and week-name texts, plus a map
 * image and an optional location guide, and refreshes these views from a HomeSection. The
 * constructor fills the date from a new p.a.a.b instance and hides the guide. setPictures later
 * stores a section, rewrites the date from its getDateTime and loads a map built from its
 * timelines. updateGpsGuide reads the stored section to choose bottom padding, so set the section
 * first for that choice to match it. Every child lookup goes through a lazily built cache of views
 * by id.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.util.CalendarHelper;
import app.jalnenia.timeline.common.util.DensityUtils;
import app.jalnenia.timeline.common.util.LogUtils;
import app.jalnenia.timeline.common.util.ThemeHelper;
import app.jalnenia.timeline.data.bean.HomeSection;
import app.jalnenia.timeline.support.image.ImageLoader;

import java.util.Collection;
import java.util.HashMap;

public final class HomeHeaderView extends LinearLayout implements androidx.lifecycle.f_2 {
    /**
     * Log tag computed once in the constructor from LogUtils for this class; getTAG returns it.
     */
    private final String tag;
    /**
     * Section last passed to setPictures or setHomeSection; may be null, which updateGpsGuide
     * treats like a section without timelines.
     */
    private HomeSection homeSection;

    /**
     * Raw map from Integer view id to View, left null until the first lookup creates it.
     */
    private HashMap viewCache;

    public final HomeSection getHomeSection() {
        return this.homeSection;
    }

    public final String getTAG() {
        return this.tag;
    }

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Fills in a default for visible: when bit 2 of mask is set, the passed value is replaced by
     * false, and the other bits and the last argument are ignored. The constructor passes mask 2,
     * so the guide starts hidden.
     */
    public static void updateGpsGuide$default(HomeHeaderView view, boolean locationEnabled, boolean visible, int mask, Object unused) {
        if ((mask & 2) != 0) {
            visible = false;
        }
        view.updateGpsGuide(locationEnabled, visible);
    }

    /**
     * Shows or hides the location guide; locationEnabled only matters while visible is true, and
     * hiding leaves the text, time and padding as they were.
     */
    public final void updateGpsGuide(boolean locationEnabled, boolean visible) {
        if (visible) {
            if (locationEnabled) {
                View gpsGuideLayout = _$_findCachedViewById(R.id.gpsGuideLayout);
                gpsGuideLayout.setVisibility(0);
                // With location enabled, the text is a first string colored by a dark-mode or
                // light-mode color, followed by a second string appended after that span was set.
                String string = getContext().getString(2131821097);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
                int color = getContext().getResources().getColor(ThemeHelper.INSTANCE.isDarkMode(getContext()) ? 2131099734 : 2131099733);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(color), 0, spannableStringBuilder.length(), 17);
                spannableStringBuilder.append(getContext().getString(2131820722));
                TextView textView = (TextView) _$_findCachedViewById(R.id.gpsTextView);
                textView.setText(spannableStringBuilder);
            } else {
                View gpsGuideLayout2 = _$_findCachedViewById(R.id.gpsGuideLayout);
                gpsGuideLayout2.setVisibility(0);
                // With location disabled, the text joins two separately colored strings; the
                // second uses the same dark and light color pair as the enabled case's first
                // string.
                String string2 = getContext().getString(2131820860);
                SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(string2);
                int color2 = getContext().getResources().getColor(ThemeHelper.INSTANCE.isDarkMode(getContext()) ? 2131099732 : 2131099731);
                spannableStringBuilder2.setSpan(new ForegroundColorSpan(color2), 0, spannableStringBuilder2.length(), 17);
                String string3 = getContext().getString(2131820861);
                SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(string3);
                int color3 = getContext().getResources().getColor(ThemeHelper.INSTANCE.isDarkMode(getContext()) ? 2131099734 : 2131099733);
                spannableStringBuilder3.setSpan(new ForegroundColorSpan(color3), 0, spannableStringBuilder3.length(), 17);
                spannableStringBuilder2.append(spannableStringBuilder3);
                TextView textView2 = (TextView) _$_findCachedViewById(R.id.gpsTextView);
                textView2.setText(spannableStringBuilder2);
            }
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.timeTextView);
            textView3.setText(p.a.a.b.q().i("HH:mm"));
            // A section with at least one timeline removes all padding and returns early; a null
            // section, or null or empty timelines, falls through to the padded case.
            if (this.homeSection != null) {
                Collection<?> timelines = this.homeSection.getTimelines();
                if (timelines != null && !timelines.isEmpty()) {
                    ((ConstraintLayout) _$_findCachedViewById(R.id.parentLayout)).setPadding(0, 0, 0, 0);
                    return;
                }
            }
            // Without timelines the header keeps extra bottom space
            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.parentLayout);
            DensityUtils densityUtils = DensityUtils.INSTANCE;
            Context context = getContext();
            constraintLayout.setPadding(0, 0, 0, densityUtils.dp2px(context, 24.0f));
            return;
        }
        // The hidden guide uses GONE, so it takes no space in the layout.
        View gpsGuideLayout3 = _$_findCachedViewById(R.id.gpsGuideLayout);
        gpsGuideLayout3.setVisibility(8);
    }

    public final void setHomeSection(HomeSection homeSection) {
        this.homeSection = homeSection;
    }

    /**
     * Stores the section even when it is null, then updates the date only if getDateTime returns a
     * value, and updates the map image either way.
     */
    public final void setPictures(HomeSection section) {
        this.homeSection = section;
        if (section != null) {
            p.a.a.s.a dateTime = section.getDateTime();
            if (dateTime != null) {
                TextView textView = (TextView) _$_findCachedViewById(R.id.dayTextView);
                textView.setText(dateTime.b() + "/");
                TextView textView2 = (TextView) _$_findCachedViewById(R.id.monthTextView);
                CalendarHelper calendarHelper = CalendarHelper.INSTANCE;
                Context context = getContext();
                // The month and week arrays are indexed by the value minus one, so a value of 1
                // selects element 0 and a value of 0 would fall outside the array.
                textView2.setText(calendarHelper.getMonthNames(context)[dateTime.f() - 1]);
                TextView textView3 = (TextView) _$_findCachedViewById(R.id.weekTextView);
                CalendarHelper calendarHelper2 = CalendarHelper.INSTANCE;
                Context context2 = getContext();
                textView3.setText(calendarHelper2.getWeekNames(context2)[dateTime.d() - 1]);
                Context context3 = getContext();
                // The string array is indexed by the same day value minus one, giving a per-day
                // string that decides how the day is displayed.
                String str = context3.getResources().getStringArray(2130903040)[dateTime.b() - 1];
                // Day strings with the "\u65e5" character need no separate suffix view
                if (m.h0.g_2.G(str, "\u65e5", false, 2, null)) {
                    TextView textView4 = (TextView) _$_findCachedViewById(R.id.dayTextView);
                    textView4.setText(String.valueOf(dateTime.b()));
                    TextView textView5 = (TextView) _$_findCachedViewById(R.id.thTextView);
                    textView5.setVisibility(8);
                } else {
                    // Otherwise the number and the array string sit in separate views; thTextView
                    // is made visible again because an earlier call may have hidden it.
                    TextView textView6 = (TextView) _$_findCachedViewById(R.id.dayTextView);
                    textView6.setText(String.valueOf(dateTime.b()));
                    TextView textView7 = (TextView) _$_findCachedViewById(R.id.thTextView);
                    textView7.setVisibility(0);
                    TextView textView8 = (TextView) _$_findCachedViewById(R.id.thTextView);
                    textView8.setText(str);
                }
            }
            // Non-empty timelines load a map image URL from CalendarHelper at size 400x246@2x,
            // also passing a drawable chosen by isDarkImage to the loader; every other case sets
            // that drawable directly.
            Collection<?> timelines = section.getTimelines();
            if (timelines != null && !timelines.isEmpty()) {
                ImageLoader imageLoader = ImageLoader.INSTANCE;
                ImageView imageView = (ImageView) _$_findCachedViewById(R.id.mapImageView);
                ImageLoader.load$default(imageLoader, imageView, CalendarHelper.INSTANCE.getMapImageUrl(section.getTimelines(), "400x246@2x"), CalendarHelper.INSTANCE.isDarkImage() ? 2131624092 : 2131624091, 0, null, 24, null);
                return;
            }
        }
        ((ImageView) _$_findCachedViewById(R.id.mapImageView)).setImageResource(CalendarHelper.INSTANCE.isDarkImage() ? 2131624092 : 2131624091);
    }

    public HomeHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates the layout into this view first, since each lookup after it needs the inflated
     * children, then shows the current date and hides the guide.
     */
    public HomeHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.tag = LogUtils.INSTANCE.getTag(HomeHeaderView.class);
        LinearLayout.inflate(context, 2131492980, this);
        p.a.a.s.a now = new p.a.a.b();
        TextView textView = (TextView) _$_findCachedViewById(R.id.monthTextView);
        textView.setText(CalendarHelper.INSTANCE.getMonthNames(context)[now.f() - 1]);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.weekTextView);
        textView2.setText(CalendarHelper.INSTANCE.getWeekNames(context)[now.d() - 1]);
        String str = context.getResources().getStringArray(2130903040)[now.b() - 1];
        if (m.h0.g_2.G(str, "\u65e5", false, 2, null)) {
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.dayTextView);
            textView3.setText(String.valueOf(now.b()));
            TextView textView4 = (TextView) _$_findCachedViewById(R.id.thTextView);
            textView4.setVisibility(8);
        } else {
            TextView textView5 = (TextView) _$_findCachedViewById(R.id.dayTextView);
            textView5.setText(String.valueOf(now.b()));
            TextView textView6 = (TextView) _$_findCachedViewById(R.id.thTextView);
            textView6.setVisibility(0);
            TextView textView7 = (TextView) _$_findCachedViewById(R.id.thTextView);
            textView7.setText(str);
        }
        updateGpsGuide$default(this, false, false, 2, null);
    }

    /**
     * A miss calls findViewById and stores the result. A stored null looks like a miss, so it is
     * searched again next time, while a found view stays cached even if it is later removed from
     * the hierarchy.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
