// Stand-in for ExpandableTextView (MZCretin, com.ctetin.expandabletextviewlibrary; the library is not served): shows
// its content cut to 4 lines with a tappable "展开" (expand) link, or in full with "收起" (contract); the state is
// kept in the bound ExpandableStatusFix.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;

public class ExpandableTextView extends AppCompatTextView {
    private static final int LIMIT_LINES = 4;
    private ExpandableStatusFix model;
    private StatusType status = StatusType.STATUS_EXPAND;
    private String content = "";

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void bind(ExpandableStatusFix model) {
        this.model = model;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        if (model != null && model.getStatus() != null) status = model.getStatus();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(this.content);
            post(() -> { if (getWidth() > 0) setContent(this.content); });
            return;
        }
        Layout layout = StaticLayout.Builder.obtain(this.content, 0, this.content.length(), getPaint(), width).build();
        if (layout.getLineCount() <= LIMIT_LINES) {
            setText(this.content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (status == StatusType.STATUS_EXPAND) {
            int end = Math.max(0, layout.getLineEnd(LIMIT_LINES - 1) - 5);
            text.append(this.content.substring(0, end).trim()).append("… ");
        } else {
            text.append(this.content).append(' ');
        }
        int start = text.length();
        text.append(status == StatusType.STATUS_EXPAND ? "展开" : "收起");
        text.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                status = status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
                if (model != null) model.setStatus(status);
                setContent(ExpandableTextView.this.content);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
