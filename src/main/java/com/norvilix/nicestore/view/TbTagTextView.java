/*
 * Prefixes a line of text with one or more tags drawn as small badges. setTags builds the plain
 * string of all tags, a space and the text, then for each tag inflates a badge layout, renders it
 * to a bitmap and lays that image as a span over the tag's characters. offsetOf finds each tag's
 * start in that string, and the result becomes this view's text, centred vertically.
 */
package com.norvilix.nicestore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;

import java.util.ArrayList;
import java.util.List;

public class TbTagTextView extends AppCompatTextView {
    private TextView tagView;
    /**
     * Rebuilt from scratch on every setTags call.
     */
    private StringBuffer tagBuffer;
    private Context context;

    public TbTagTextView(Context context) {
        super(context);
        this.context = context;
    }

    public TbTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TbTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setSingleTag(String text, String tag) {
        List<String> tags = new ArrayList<>();
        tags.add(tag);
        setTags(text, tags);
    }

    public void setTags(String text, List<String> tags) {
        tagBuffer = new StringBuffer();
        // With an empty list the result is just a space followed by the text.
        for (String tag : tags) {
            tagBuffer.append(tag);
        }
        String suffix = " " + text;
        tagBuffer.append(suffix);

        SpannableString spannableString = new SpannableString(tagBuffer);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.tb_view_tag, null);

            // Cleared first, so any tag other than the two compared below gets no background.
            view.setBackground(null);
            if (tag.equals("天猫")) {
                view.setBackground(context.getResources().getDrawable(R.drawable.ff1e1e_r5_shape));
            } else if (tag.equals("淘宝")) {
                view.setBackground(context.getResources().getDrawable(R.drawable.ff6600_r7_stroke_shape));
            }

            // Overwritten for each tag; only the last badge's label stays in this field.
            tagView = view.findViewById(R.id.tv_tag);
            tagView.setText(tag);
            Bitmap bitmap = createTagBitmap(view);

            Drawable drawable = new BitmapDrawable(bitmap);
            // Bounds use the inner label's size, which is known only after createTagBitmap has
            // laid the badge out.
            drawable.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
            DrawableTagSpan span = new DrawableTagSpan(drawable, DrawableTagSpan.ALIGN_CENTER);

            int startIndex = offsetOf(tags, i);
            // Exclusive bounds keep the span on exactly the tag's characters, so text added at
            // either edge is not covered.
            spannableString.setSpan(span, startIndex, startIndex + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    private static Bitmap createTagBitmap(View view) {
        // UNSPECIFIED lets the badge take its natural size, which layout then applies before the
        // drawing cache is built.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    // 计算当前tag在整体文本中的偏移位置
    private int offsetOf(List<String> tags, int position) {
        // Sums the lengths of earlier tags. Example: tags AB and CDE with text x give ABCDE x, so
        // the spans cover 0 to 2 and 2 to 5.
        int sum = 0;
        for (int i = 0; i < position; i++) {
            sum += tags.get(i).length();
        }
        return sum;
    }

}
