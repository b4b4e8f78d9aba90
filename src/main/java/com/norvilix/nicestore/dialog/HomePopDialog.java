/*
 * Image version of the home popup. setPopData stores the popup data and loads its image. The close
 * button cancels the dialog. Tapping the image hands the data to PushHelper as a push click,
 * reports a popup_click event tagged with the popup id, and then cancels. The constructor wires
 * both listeners before any data arrives.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.bean.PopBannerImageData;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.util2.ImageUtils;

public class HomePopDialog extends BaseDialog {

    private ImageView imageView;
    private View closeButton;

    private Context context;
    private PopBannerImageData popData;

    public HomePopDialog(Activity activity, boolean canceledOnTouchOutside) {
        super(activity, canceledOnTouchOutside);
        initViews(activity);
    }

    public void setPopData(PopBannerImageData data) {
        this.popData = data;
        // Relies on context and imageView having been set by the constructor.
        ImageUtils.loadImageWithPlaceholder(context, imageView, popData.getImageUrl(), -1);
    }

    private void initViews(Activity activity) {
        this.context = activity;
        setContentView(R.layout.dialog_home_pop);

        imageView = findViewById(R.id.btn_homepop_image);

        closeButton = findViewById(R.id.btn_homepop_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setPopData is ignored and the dialog stays open.
                if (popData != null) {
                    PushHelper.onPushClicked(context, popData);
                    StatisticsBean bean = new StatisticsBean("popup_click");
                    // The popup id goes in the tab field of the event, so reports can tell popups
                    // apart.
                    bean.tab = popData.getPopUpId();
                    StatisticsReporter.report(bean);

                    HomePopDialog.this.cancel();
                }
            }
        });
    }
}
