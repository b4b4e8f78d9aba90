/*
 * Shows a swipeable gallery of images whose addresses arrive as a string list in the starting
 * Intent. initData reads the start index and the list, builds an inline PagerAdapter that inflates
 * one image page per entry, then jumps to the start index. The other lifecycle hooks required by
 * BaseActivity are left empty.
 */
package com.norvilix.nicestore.type;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.util2.ImageUtils;

import java.util.ArrayList;

public class PreviewImageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.preview_image_layout;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initFragments() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to the first page when the caller passes no index.
        int position = intent.getIntExtra("position", 0);
        // May be null when the extra is missing; getCount then reports zero pages, so
        // instantiateItem is never reached.
        final ArrayList<String> list = intent.getStringArrayListExtra("list");

        // 初始化ViewPager
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a freshly inflated item, and the returned view itself is the key
                // ViewPager keeps for that page.
                View view = View.inflate(PreviewImageActivity.this, R.layout.item_image_layout, null);
                ImageView imageView = view.findViewById(R.id.item_image);
                ImageUtils.loadImage(PreviewImageActivity.this, imageView, list.get(position));

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity comparison works because instantiateItem returns the page view as its
                // own key.
                return view == object;
            }
        });
        // Must follow setAdapter; ViewPager clamps an index past the last page to the pages that
        // exist.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected String getTrackPageName() {
        return "逛逛图片预览页";
    }

    @Override
    protected String getPageName() {
        return "";
    }


}
