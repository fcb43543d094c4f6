/*
 * Renders an HTML string as text in which only links that UrlRouter supports remain styled and
 * clickable. setRichText turns newlines into <br/> and parses the HTML, then handleLinks restyles
 * or strips each URLSpan. setLinkSpan replaces a kept span either with plain color spans, for the
 * special-color route, or with a ClickableSpan that calls onLinkClick, which prefers a registered
 * listener over RouterNavigator. Colors and underline come from styled attributes read at
 * construction, and onMeasure briefly caps the line count of DynamicLayout's shared static layout
 * by reflection.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.DynamicLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.util.BuildUtils;
import app.jalnenia.timeline.component.router.RouteKey;
import app.jalnenia.timeline.component.router.RouterNavigator;
import app.jalnenia.timeline.component.router.UrlRouter;

import java.lang.reflect.Field;

import s.a.n.c0;

public class RichTextView extends c0 {
    /**
     * Link colors and the underline flag are read from styled attributes in initAttributes and
     * used by applyLinkStyle; the pressed pair goes only to the movement method.
     */
    protected int linkColor;
    protected int pressedBackgroundColor;
    protected int pressedTextColor;
    protected int linkBackgroundColor;
    protected boolean underlineLinks;
    private OnRichTextClickListener onRichTextClickListener;

    public interface OnRichTextClickListener {
        void onRichTextClick(String url, String route);
    }

    public RichTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Must run after initAttributes, because it copies the pressed colors from the fields at this
     * moment; later changes to those fields do not reach it.
     */
    private void initMovementMethod() {
        setMovementMethod(new LinkTouchMovementMethod(this.pressedBackgroundColor, this.pressedTextColor, getTextSize()));
    }

    // Touches that do not hit a clickable span are not consumed
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The check applies only when a layout exists and the text is a non-empty Spanned;
        // otherwise the event goes to the superclass as usual.
        if (motionEvent != null && getLayout() != null) {
            // The touch's y picks a line and its x an offset on that line, and a clickable span
            // covering that single offset counts as a hit.
            int lineForVertical = getLayout().getLineForVertical((int) motionEvent.getY());
            int offsetForHorizontal = getLayout().getOffsetForHorizontal(lineForVertical, motionEvent.getX());
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text) && (text instanceof Spanned) && ((Spanned) text).getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class).length == 0) {
                return false;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * A registered listener receives both the raw URL and the route UrlRouter resolves from it,
     * and then no navigation happens here.
     */
    protected void onLinkClick(Context context, String str) {
        OnRichTextClickListener listener = this.onRichTextClickListener;
        if (listener != null) {
            listener.onRichTextClick(str, UrlRouter.resolveRoute(str));
        } else {
            RouterNavigator.navigate(context, str);
        }
    }

    protected CharSequence handleLinks(Spanned spanned) {
        // Works on a copy so spans can be removed; the span array is taken before the loop, so
        // removals do not change which spans are visited.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            if (UrlRouter.getInstance().isSupported(urlSpan.getURL())) {
                applyLinkStyle(spannableStringBuilder, urlSpan);
            } else {
                // Unsupported links lose only their span; their text stays in place as plain text.
                spannableStringBuilder.removeSpan(urlSpan);
            }
        }
        return spannableStringBuilder;
    }

    protected void setLinkSpan(SpannableStringBuilder spannableStringBuilder, URLSpan urlSpan, int color, int backgroundColor, boolean underline) {
        // Range and flags are read before removal, so the replacement spans cover exactly the same
        // characters with the same flags.
        int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
        int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
        int spanFlags = spannableStringBuilder.getSpanFlags(urlSpan);
        spannableStringBuilder.removeSpan(urlSpan);
        // A link whose resolved route matches SPECIAL_COLOR, ignoring case, becomes only a
        // foreground and background color, with no click handling and no underline.
        if (UrlRouter.resolveRoute(urlSpan.getURL()).equalsIgnoreCase(RouteKey.SPECIAL_COLOR.getValue())) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, spanFlags);
            spannableStringBuilder.setSpan(new BackgroundColorSpan(backgroundColor), spanStart, spanEnd, spanFlags);
            return;
        }
        // Any other link becomes a ClickableSpan whose click goes to onLinkClick with the original
        // URL and whose drawing applies the given underline, text color and background color.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RichTextView.this.onLinkClick(view.getContext(), urlSpan.getURL());
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(underline);
                textPaint.setColor(color);
                textPaint.bgColor = backgroundColor;
            }
        }, spanStart, spanEnd, spanFlags);
    }

    protected void initAttributes(Context context, AttributeSet attributeSet) {
        // Attribute indexes follow R.styleable.RichTextView. The link and pressed text colors
        // share a default resource, link background defaults to 0 and underline to false, and
        // recycle releases the array after reading.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.RichTextView);
        this.linkColor = obtainStyledAttributes.getColor(1, context.getResources().getColor(2131099767));
        this.linkBackgroundColor = obtainStyledAttributes.getColor(0, 0);
        this.pressedBackgroundColor = obtainStyledAttributes.getColor(2, context.getResources().getColor(2131099950));
        this.pressedTextColor = obtainStyledAttributes.getColor(3, context.getResources().getColor(2131099767));
        this.underlineLinks = obtainStyledAttributes.getBoolean(5, false);
        obtainStyledAttributes.recycle();
    }

    public boolean isUnderlineLinks() {
        return this.underlineLinks;
    }

    protected void applyLinkStyle(SpannableStringBuilder spannableStringBuilder, URLSpan urlSpan) {
        setLinkSpan(spannableStringBuilder, urlSpan, this.linkColor, this.linkBackgroundColor, isUnderlineLinks());
    }

    // Temporarily limits the shared static layout of DynamicLayout to maxLines while measuring
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Field field;
        StaticLayout staticLayout;
        Field field2 = null;
        try {
            // Reflection failures are printed and leave both the field and the layout null, so
            // measuring runs without the line limit.
            field = DynamicLayout.class.getDeclaredField("sStaticLayout");
            field.setAccessible(true);
            // The field is static, so the object passed to get is ignored.
            staticLayout = (StaticLayout) field.get(DynamicLayout.class);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            staticLayout = null;
            field = null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            staticLayout = null;
            field = null;
        }
        if (staticLayout != null) {
            try {
                field2 = StaticLayout.class.getDeclaredField("mMaximumVisibleLineCount");
                field2.setAccessible(true);
                field2.setInt(staticLayout, getMaxLines());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Afterwards the limit is set to Integer.MAX_VALUE, and only when both reflective lookups
        // succeeded.
        if (staticLayout != null && field2 != null) {
            try {
                field2.setInt(staticLayout, Integer.MAX_VALUE);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnRichTextClickListener(OnRichTextClickListener onRichTextClickListener) {
        this.onRichTextClickListener = onRichTextClickListener;
    }

    public void setRichText(String str) {
        // Null or empty input clears the text; otherwise each newline becomes <br/> before
        // parsing, so "a\nb" shows as two lines.
        if (!TextUtils.isEmpty(str)) {
            super.setText(parseHtml(str.replace("\n", "<br/>")));
        } else {
            super.setText(null);
        }
    }

    protected CharSequence parseHtml(String str) {
        // Nougat and later use the flags overload of Html.fromHtml and earlier versions the
        // single-argument form; the result always passes through handleLinks.
        return handleLinks(BuildUtils.isAtLeastNougat() ? Html.fromHtml(str, 0) : Html.fromHtml(str));
    }

    public RichTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
        initMovementMethod();
    }
}
