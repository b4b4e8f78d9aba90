/*
 * Draws page indicator dots sized from screen density: initPages and setUpLimit change the dot
 * count and so request a new layout, while setCurrentPage only redraws. dotCount caps the number
 * of dots by upLimit, onMeasure wraps the row plus padding, and onDraw centres the row and colours
 * one dot as selected.
 */
package com.norvilix.nicestore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot highlighted. The owner of the pager
 * or list reports the page through setCurrentPage.
 */
public class CircleIndicator extends View {
    private static final int NORMAL_COLOR = 0x80CCCCCC;
    private static final int SELECTED_COLOR = 0xFFFF6A00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float dotGap;

    private int pageCount;
    private int currentPage;
    // At most this many dots are drawn; 0 means no limit.
    private int upLimit;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes are 6dp in pixels, so at density 2 each dot is 12px wide with 12px between
        // dots.
        dotSize = 6 * density;
        dotGap = 6 * density;
    }

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the number of pages and the page shown first.
     */
    public void initPages(int pageCount, int currentPage) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        // A repeated page skips the redraw; the width does not depend on the page, so no layout is
        // needed.
        if (this.currentPage != currentPage) {
            this.currentPage = currentPage;
            invalidate();
        }
    }

    private int dotCount() {
        if (upLimit > 0 && pageCount > upLimit) {
            return upLimit;
        }
        // A negative page count draws nothing; with upLimit 5 and 8 pages, 5 dots are drawn.
        return Math.max(pageCount, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = dotCount();
        int width = getPaddingLeft() + getPaddingRight();
        if (count > 0) {
            // At density 2, three dots need 3*12 + 2*12 = 60px plus padding; resolveSize then
            // honours the parent's constraints.
            width += (int) Math.ceil(count * dotSize + (count - 1) * dotGap);
        }
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(dotSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = dotCount();
        if (count == 0) {
            return;
        }
        // Pages past the last dot keep the last dot highlighted.
        int selected = Math.min(currentPage, count - 1);
        float rowWidth = count * dotSize + (count - 1) * dotGap;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the spare content width goes on each side, which centres the row even when the view
        // is wider than measured.
        float left = getPaddingLeft() + (contentWidth - rowWidth) / 2;
        float cy = getPaddingTop() + contentHeight / 2f;
        float radius = dotSize / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            // Each centre is one radius in from the dot's left edge, and dots step by size plus
            // gap.
            canvas.drawCircle(left + radius + i * (dotSize + dotGap), cy, radius, paint);
        }
    }
}
