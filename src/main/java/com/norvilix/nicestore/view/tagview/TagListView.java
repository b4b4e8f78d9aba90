/*
 * Turns each TagItem into a styled TextView in setTags, then places the labels with one
 * row-wrapping algorithm that runs twice. onMeasure runs it with the offered width to find the
 * needed size, and onLayout repeats it with the final bounds to position each child. Both passes
 * skip GONE children and use the same spacing and wrap rule, so they must stay in step.
 */
package com.norvilix.nicestore.view.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows tags as rounded labels laid out in rows that wrap at the view's width, and reports a
 * tapped tag to its OnTagClickListener.
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(View view, TagItem tagItem);
    }

    /**
     * Gaps between tags in a row and between rows, in pixels, fixed at construction as 10 dp each.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private OnTagClickListener onTagClickListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Replaces the shown tags with one label per item, in list order.
     */
    public void setTags(List<TagItem> tags) {
        // The old labels are dropped rather than reused.
        removeAllTags();
        for (TagItem tag : tags) {
            addView(createTagView(tag));
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    private TextView createTagView(final TagItem tag) {
        TextView view = new TextView(getContext());
        view.setText(tag.getTitle());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFF333333);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF2F2F2);
        background.setCornerRadius(dp(14));
        view.setBackground(background);
        // The listener is read at click time, so setOnTagClickListener works whether it is called
        // before or after setTags.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, tag);
                }
            }
        });
        return view;
    }

    private int dp(float value) {
        // Example: at density 2.0, 12 dp gives 24 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every tag fits on the first row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A tag is at most one row wide.
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // Wraps only when the row already holds a tag, so an over-wide tag still gets a row of
            // its own. Example: maxRight 300, x 220 and a 100 px tag start a new row.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Tracks the right edge of the widest row, without its trailing spacing.
            usedWidth = Math.max(usedWidth, x + childWidth);
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingRight();
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize keeps an exact size and caps the result at an AT_MOST limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final bounds, which may differ from the width onMeasure saw, so rows wrap at
        // the width actually laid out.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
