/*
 * Replaces a text range with a drawable, and for ALIGN_CENTER sizes the line and draws the
 * drawable around the middle of the text instead of using ImageSpan's own placement.
 */
package com.norvilix.nicestore.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws a tag drawable in place of the tag's characters. With ALIGN_CENTER (2) the drawable is
 * centred on the text line on every API level; other alignments behave as ImageSpan.
 */
public class DrawableTagSpan extends ImageSpan {

    public DrawableTagSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (getVerticalAlignment() != ALIGN_CENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            fm.ascent = textFm.ascent;
            fm.descent = textFm.descent;
            fm.top = textFm.top;
            fm.bottom = textFm.bottom;
            // A drawable taller than the text grows the line evenly above and below the text centre.
            int textHeight = textFm.descent - textFm.ascent;
            if (bounds.height() > textHeight) {
                int centerY = textFm.ascent + textHeight / 2;
                fm.ascent = fm.top = centerY - bounds.height() / 2;
                fm.descent = fm.bottom = centerY + bounds.height() - bounds.height() / 2;
            }
        }
        // The width is the drawable's right bound, which matches its width when the bounds start
        // at 0.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (getVerticalAlignment() != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
        // y is the baseline, so adding the averaged ascent and descent gives the text's vertical
        // middle in canvas coordinates.
        int centerY = y + (textFm.ascent + textFm.descent) / 2;
        // save and restore keep the translation from shifting whatever is drawn after the span.
        canvas.save();
        canvas.translate(x, centerY - drawable.getBounds().height() / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
