/*
 * Paints rounded backgrounds behind Annotation spans whose key is "label". It takes the Spanned
 * text and its Layout. For each label it finds the start and end lines and x positions, widens
 * them by offset, and picks a single-line or a three-part renderer. It tints that renderer with a
 * colour derived from the annotation value, then draws. Each renderer is built lazily once and
 * reused for every label, so the tint must be set before every draw. The offset also becomes each
 * renderer's horizontal padding.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.Layout;
import android.text.Spanned;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 为key为"label"的Annotation绘制圆角背景
 */
public final class RoundBgDrawer {
    private final Context context;

    private final int offset;

    /**
     * Both lazies are created in the constructor but build their renderer on first getValue,
     * through the factory classes below.
     */
    private final Lazy singleRenderer;

    private final Lazy multiRenderer;


    public RoundBgDrawer(Context context,
                         int offset,
                         final int verticalPadding,
                         final Drawable drawable,
                         final Drawable drawableLeft,
                         final Drawable drawableMid,
                         final Drawable drawableRight) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        Intrinsics.checkNotNullParameter(drawableLeft, "drawableLeft");
        Intrinsics.checkNotNullParameter(drawableMid, "drawableMid");
        Intrinsics.checkNotNullParameter(drawableRight, "drawableRight");
        this.context = context;
        this.offset = offset;
        this.singleRenderer = LazyKt.lazy(
                new RoundBgDrawer.SingleRendererFactory(verticalPadding, drawable));
        this.multiRenderer = LazyKt.lazy(
                new RoundBgDrawer.MultiRendererFactory(verticalPadding, drawableLeft, drawableMid, drawableRight));
    }

    public final void drawLabels(Canvas canvas, Spanned text, Layout layout) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(layout, "layout");
        // All annotations in the whole text are scanned on each call. Those with other keys are
        // skipped.
        Annotation[] spans = text.getSpans(0, text.length(), Annotation.class);
        Intrinsics.checkNotNullExpressionValue(spans, "spans");

        for (final Annotation span : spans) {
            Intrinsics.checkNotNullExpressionValue(span, "span");
            if (Intrinsics.areEqual(span.getKey(), "label")) {
                final int spanStart = text.getSpanStart(span);
                final int spanEnd = text.getSpanEnd(span);

                // The end offset is the span's exclusive end. A label ending exactly at a line
                // break can therefore resolve to the next line.
                final int startLine = layout.getLineForOffset(spanStart);
                final int endLine = layout.getLineForOffset(spanEnd);

                // Moves the start edge outward against the paragraph direction. For left-to-right
                // text (direction 1), a primary horizontal of 50 and offset 8 give startX 42; for
                // right-to-left text (-1) it gives 58. endX moves the opposite way.
                final int startX = (int) (layout.getPrimaryHorizontal(spanStart)
                        + (float) layout.getParagraphDirection(startLine) * -1 * (float) offset);
                final int endX = (int) (layout.getPrimaryHorizontal(spanEnd)
                        + (float) layout.getParagraphDirection(endLine) * (float) offset);

                // A label confined to one line gets the single drawable. Anything spanning lines
                // gets the left, middle and right drawables.
                final RoundBgSpan renderer = startLine == endLine ? this.getSingleRenderer() : this.getMultiRenderer();
                final HashTagHelper helper = HashTagHelper.INSTANCE;
                final Context context = this.context;
                final String value = span.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "span.value");
                // The tint is applied to the shared renderer just before drawing, since the
                // previous label may have left a different colour on it.
                renderer.applyTint(helper.getLabelColor(context, value));
                renderer.draw(canvas, layout, startLine, endLine, startX, endX);

            }
        }

    }

    public final int getOffset() {
        return this.offset;
    }


    private final RoundBgSpan getMultiRenderer() {
        return (RoundBgSpan) this.multiRenderer.getValue();
    }


    private final RoundBgSpan getSingleRenderer() {
        return (RoundBgSpan) this.singleRenderer.getValue();
    }


    /**
     * Inner factory for the single-line lazy. It reads the outer getOffset() when invoked and
     * passes it as the horizontal padding.
     */
    final class SingleRendererFactory extends Lambda<SingleRoundBgSpan> implements Function0<SingleRoundBgSpan> {
        private final int verticalPadding;
        private final Drawable drawable;

        @Override
        public final SingleRoundBgSpan invoke() {
            return new SingleRoundBgSpan(getOffset(), verticalPadding, drawable);
        }


        SingleRendererFactory(final int verticalPadding, final Drawable drawable) {
            super(0);
            this.verticalPadding = verticalPadding;
            this.drawable = drawable;
        }
    }


    /**
     * Inner factory for the multi-line lazy. It passes the outer offset as horizontal padding,
     * along with the three segment drawables.
     */
    final class MultiRendererFactory extends Lambda<ThreePartRoundBgSpan> implements Function0<ThreePartRoundBgSpan> {
        private final int verticalPadding;
        private final Drawable drawableLeft;
        private final Drawable drawableMid;
        private final Drawable drawableRight;

        @Override
        public final ThreePartRoundBgSpan invoke() {
            return new ThreePartRoundBgSpan(getOffset(), verticalPadding, drawableLeft, drawableMid, drawableRight);
        }

        MultiRendererFactory(final int verticalPadding, final Drawable drawableLeft, final Drawable drawableMid, final Drawable drawableRight) {
            super(0);
            this.verticalPadding = verticalPadding;
            this.drawableLeft = drawableLeft;
            this.drawableMid = drawableMid;
            this.drawableRight = drawableRight;
        }
    }
}
