/*
 * Card view that displays one product Sku: its icon, name, price text, optional struck-out
 * original price and a selected state. The constructor inflates the view_product layout into this
 * FrameLayout. setSku stores the Sku, and bindSku then fills each child view from it, ending with
 * setSelected and the Sku's default selection. setSelected reads the stored Sku's icon color, so
 * the field has to be set before a card is selected, and setSku does this by assigning it before
 * binding. Child views are found through a per-instance id cache.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy.widget;

import android.text.Spanned;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.bean.Sku;
import app.jalnenia.timeline.image.ImageLoader;
import app.jalnenia.timeline.ui.widget.StrikeoutTextView;
import app.jalnenia.timeline.util.CommonUtilsKt;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class ProductView extends FrameLayout {
    /**
     * Per-instance map from view id to child view, created on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * The Sku last passed to setSku, read back by getSku and by setSelected for the selected tint.
     */
    private Sku sku;

    // Default-arguments constructor: bits of mask pick the defaults for attributeSet and defStyleAttr
    public ProductView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, the two-argument constructor passes mask 4: bit 2 is clear, so the given
        // attributeSet is kept, and bit 4 is set, so defStyleAttr becomes 0 whatever was passed.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void bindSku(Sku sku) {
        // The icon is shown and loaded only when its image string is non-empty; otherwise it is
        // set to GONE so it takes no layout space.
        if (CommonUtilsKt.isNotEmpty(sku.getIcon().getImage())) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.ivProductIcon);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.ivProductIcon);
            // Loads centre-cropped with the light grey color and the circular placeholder
            // drawable; the remaining arguments are passed through as given.
            imageLoader.loadInto(imageView2, sku.getIcon().getImage(), R.color.light_grey, null, R.drawable.ic_circle_place_holder, RequestOptions.centerCropTransform(), true, null);
        } else {
            ImageView imageView3 = (ImageView) _$_findCachedViewById(R.id.ivProductIcon);
            imageView3.setVisibility(View.GONE);
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvProductName);
        textView.setText(sku.getName());
        // Calling equals on the literal keeps a null sku type from throwing, and any type other
        // than "free", null included, takes the paid layout.
        if (!"free".equals(sku.getSkuType())) {
            SpannableString spannableString = new SpannableString(sku.getPrice());
            // Sizes are in dp because the second argument is true.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            CharSequence unit = sku.getUnit();
            // Builds the unit suffix: price "9.99" with unit "month" reads "9.99/month", while a
            // null or empty unit gives an empty suffix so only the price shows.
            SpannableString spannableString2 = (unit == null || unit.length() == 0) ? new SpannableString("") : new SpannableString("/" + sku.getUnit());
            // 17 is the value of Spanned.SPAN_INCLUSIVE_EXCLUSIVE, the same flag used on the price
            // spans.
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_gray)), 0, spannableString2.length(), 17);
            spannableString2.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString2.length(), 17);
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvProductPrice);
            textView2.setText(new SpannableStringBuilder().append(spannableString).append(spannableString2));
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.tvProductPrice);
            // This base size covers only text outside the spans, and every character here already
            // carries an explicit 16 or 14 dp size.
            textView3.setTextSize(14.0f);
        } else {
            // A free Sku shows just its unit text in grey at 14 dp, with no price and no slash.
            SpannableString spannableString3 = new SpannableString(sku.getUnit());
            spannableString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_gray)), 0, spannableString3.length(), 17);
            spannableString3.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString3.length(), 17);
            TextView textView4 = (TextView) _$_findCachedViewById(R.id.tvProductPrice);
            textView4.setText(spannableString3);
            TextView textView5 = (TextView) _$_findCachedViewById(R.id.tvProductPrice);
            textView5.setTextSize(16.0f);
        }
        // The struck-out original price appears only for a non-empty string and is removed from
        // layout otherwise.
        if (CommonUtilsKt.isNotEmpty(sku.getOriginalPriceStr())) {
            StrikeoutTextView strikeoutTextView = (StrikeoutTextView) _$_findCachedViewById(R.id.stvProductOriginalPrice);
            strikeoutTextView.setVisibility(View.VISIBLE);
            StrikeoutTextView strikeoutTextView2 = (StrikeoutTextView) _$_findCachedViewById(R.id.stvProductOriginalPrice);
            strikeoutTextView2.setText(sku.getOriginalPriceStr());
        } else {
            StrikeoutTextView strikeoutTextView3 = (StrikeoutTextView) _$_findCachedViewById(R.id.stvProductOriginalPrice);
            strikeoutTextView3.setVisibility(View.GONE);
        }
        // Calls the overridden setSelected below, so binding also applies the tint and indicator;
        // this.sku is already set by setSku at this point.
        setSelected(sku.isDefaultSelected());
    }

    // Looks up views once and caches them by id
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A cached null counts as a miss, so an id not found in the inflated layout is looked up
        // again on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    public final Sku getSku() {
        Sku sku = this.sku;
        return sku;
    }

    @Override
    public void setSelected(boolean selected) {
        int parseColor;
        // The card, its inner container and the indicator all follow one flag, and the indicator
        // is VISIBLE (0) when selected and GONE (8) otherwise.
        super.setSelected(selected);
        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.llRootContainer);
        constraintLayout.setSelected(selected);
        View findCachedView = _$_findCachedViewById(R.id.viewSelectedIndicator);
        findCachedView.setVisibility(selected ? 0 : 8);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) _$_findCachedViewById(R.id.llRootContainer);
        if (selected) {
            Sku sku = this.sku;
            // A selected card is tinted with the icon's color string as parsed by
            // Color.parseColor, for example "#FF5722", which throws IllegalArgumentException on an
            // unknown format; an unselected card uses colorPrimary.
            parseColor = Color.parseColor(sku.getIcon().getImageColor());
        } else {
            parseColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        }
        ViewCompat.setBackgroundTintList(constraintLayout2, ColorStateList.valueOf(parseColor));
        // SRC_IN keeps the background's alpha and replaces its colors, so the background is drawn
        // in the tint color wherever it is opaque.
        ViewCompat.setBackgroundTintMode((ConstraintLayout) _$_findCachedViewById(R.id.llRootContainer), PorterDuff.Mode.SRC_IN);
    }

    public final void setSku(Sku sku) {
        // Assigned before bindSku because bindSku ends in setSelected, which reads this field.
        this.sku = sku;
        bindSku(sku);
    }

    public ProductView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ProductView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates view_product and attaches it to this view, so the cached lookups above find
        // their children inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_product, this);
    }
}
