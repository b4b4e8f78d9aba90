/*
 * Draws a pill-shaped horizontal progress bar: a grey rounded track, an orange gradient fill
 * covering progress out of max of the width, and optionally a centred percentage label. Paints and
 * colours are fixed at construction, radius is set from the height at layout, and each draw
 * rebuilds the track and fill rectangles from the current size.
 */
package com.norvilix.nicestore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.norvilix.nicestore.util2.DensityUtils;

public class ProgressView extends View {
    private Paint bgPaint, progressPaint;
    private volatile Paint textPaint;
    private RectF bgRect, progressRect;

    private int bgColor;
    private int[] gradientColors;

    // 全部进度
    private int max;
    // 底图圆角半径
    private float radius;
    // 当前进度
    private float progress;
    // 描述字段大小
    private float textSize;
    // 描述字段颜色
    private int textColor;


    /**
     * Recomputed on each draw from progress and max, so any earlier value is overwritten.
     */
    private int percent;
    // 是否需要展示百分比
    private boolean needShowPercent;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        max = 100;
        progress = 0;
        percent = 0;
        needShowPercent = false;

        initPaints();
    }

    private void initPaints() {
        // 背景画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgColor = Color.parseColor("#FFE9E9E9");
        bgPaint.setColor(bgColor);

        // 进度画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        gradientColors = new int[]{Color.parseColor("#FFFFAB10"), Color.parseColor("#FFFF8C10")};

        bgRect = new RectF(0, 0, 0, 0);
        progressRect = new RectF(0, 0, 0, 0);

        // 描述字段画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // 12 dp converted to pixels; the same value is reused to centre the label vertically.
        textSize = DensityUtils.dpToPx(getContext(), 12.0F);
        textPaint.setTextSize(textSize);
        textColor = Color.WHITE;
        textPaint.setColor(textColor);
    }

    // 设置全部进度
    public void setMax(int max) {
        // Does not invalidate; the new max shows on the next draw, for example after setProgress.
        this.max = max;
    }

    // 设置当前进度
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        bgRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);

        // Example: width 200, max 100 and progress 30 give a fill 60 px wide.
        progressRect.set(0, 0, getWidth() * progress / max, getHeight());
        // The gradient spans the whole width, so a pixel's colour depends on its x position, not
        // on the progress value.
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), 0, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);

        canvas.save();
        // Clipping the full rounded track to the fill width keeps a rounded left end and cuts the
        // right end straight.
        canvas.clipRect(progressRect);
        canvas.drawRoundRect(bgRect, radius, radius, progressPaint);
        canvas.restore();

        if (needShowPercent) {
            // Truncated to an integer; the label is skipped below 5 percent.
            percent = (int) (progress / max * 100);
            if (percent >= 5) {
                String text = percent + "%";
                float textWidth = textPaint.measureText(text);
                // Centred horizontally by the measured text width; the baseline is the middle plus
                // half the text size, raised by 4 px.
                canvas.drawText(text, this.getWidth() / 2 - textWidth / 2, this.getHeight() / 2 + textSize / 2 - 4, textPaint);
            }
        }
    }

    public void setNeedShowPercent(boolean needShowPercent) {
        this.needShowPercent = needShowPercent;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Integer division happens before the float store, so a height of 25 gives a radius of 12.
        radius = getHeight() / 2;
    }
}
