/*
 * Shows the user's invitation cards in a cover flow list and lets them copy the invite number or
 * share the selected card as an image. initData issues the invite request and sets up the buttons.
 * The reply arrives through the ResponseCallback methods, and onSuccess binds the adapter, page
 * indicator and layout manager before setting dataLoaded. Both buttons do nothing until that flag
 * is set. Sharing renders the chosen card to a bitmap on the UI thread, then saves and shares it
 * on a background thread.
 */
package com.norvilix.nicestore.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cf.zhenpinlive.wxapi.ShareHelper;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.ShortTaskExecutor;
import com.norvilix.nicestore.bean.InvitationInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.mine.adapter.InvitationAdapter;
import com.norvilix.nicestore.util2.ClipboardUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.view.CircleIndicator;
import com.norvilix.nicestore.view.flowrecycler.CoverFlowLayoutManger;
import com.norvilix.nicestore.view.flowrecycler.FlowRecyclerView;

import java.util.ArrayList;

public class InvitationActivity extends BaseActivity implements ResponseCallback<InvitationInfo> {
    private Context context;
    private FlowRecyclerView recyclerView;
    private InvitationAdapter adapter;
    private CircleIndicator indicator;
    private View shareButton;
    private View copyButton;
    private CoverFlowLayoutManger layoutManager;
    /**
     * Set only in onSuccess, after bindData has set inviteNum and layoutManager. Copy and
     * share rely on both.
     */
    private boolean dataLoaded = false;
    /**
     * Empty until bindData copies the invite number from the reply; it is what the copy button
     * puts on the clipboard and the text sent with the shared image.
     */
    private String inviteNum = "";

    /**
     * Opened from the invite button of InvitationEventActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        context = this;
        recyclerView = findViewById(R.id.rv_invitation);
        indicator = findViewById(R.id.view_invitation_indicator);
        copyButton = findViewById(R.id.btn_invitation_copy);
        shareButton = findViewById(R.id.btn_invitation_share);
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initData() {
        // The request goes out before the buttons are wired; their dataLoaded check covers any tap
        // made before the reply.
        loadInviteData();
        TextView topTitle = findViewById(R.id.topTitle);
        topTitle.setText(R.string.invitation_title);
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataLoaded) {
                    ClipboardUtils.copyToClipboard(inviteNum);
                    ToastUtils.showToast(context.getResources().getString(R.string.share_copy_toast));
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataLoaded) {
                    showLoading();
                    // Renders the currently selected card through its drawing cache, here on the UI
                    // thread that lays the cards out. If no cache is produced, the default image is
                    // shared instead.
                    View card = layoutManager.findViewByPosition(recyclerView.getSelectedPos());
                    card.setDrawingCacheEnabled(true);
                    card.buildDrawingCache();
                    Bitmap drawingCache = card.getDrawingCache();
                    final Bitmap bitmap = drawingCache != null ? Bitmap.createBitmap(drawingCache)
                            : ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_image_default)).getBitmap();
                    // These two calls undo the enabling and building above, so the card is left
                    // without a drawing cache after the bitmap is taken.
                    card.destroyDrawingCache();
                    card.setDrawingCacheEnabled(false);
                    ShortTaskExecutor.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // saveBitmap returns a path string that becomes the single Uri in the
                            // share list.
                            String path = ShareHelper.saveBitmap(bitmap);
                            ArrayList<Uri> uris = new ArrayList<>();
                            uris.add(Uri.parse(path));

                            // hideLoading has to run on the UI thread, so it is posted to the
                            // button; the share call stays on this background thread and can start
                            // before the spinner hides.
                            shareButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            });
                            ShareHelper.shareContent(uris, inviteNum);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareHelper.clearCache();
    }

    @Override
    protected String getTrackPageName() {
        return "好友邀请分享页（带二维码）";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    private void loadInviteData() {
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1/user/getInviteNumUrl", null, this);
        // Loading is shown after the request is handed off; both onSuccess and onFailure hide it
        // again.
        showLoading();
    }

    private void bindData(InvitationInfo inviteInfo) {

        // Requires a reply with non-null data, since onSuccess passes the reply here without
        // checking it.
        inviteNum = inviteInfo.getData().inviteNum;
        adapter = new InvitationAdapter(context, inviteInfo);
        recyclerView.setAdapter(adapter);
        // The indicator is capped at 10 and starts on page 0; with one card or none it is hidden,
        // since there is nothing to page between.
        indicator.setUpLimit(10);
        indicator.initPages(adapter.getItemCount(), 0);
        if (adapter.getItemCount() <= 1) {
            indicator.setVisibility(View.GONE);
        }
        // Keeps the indicator page in step with the card the cover flow selects.
        recyclerView.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                indicator.setCurrentPage(position);
            }
        });
        // Stored for the share button, which looks up the selected card's view through it.
        layoutManager = recyclerView.getCoverFlowLayoutManager();
    }

    @Override
    public Class<InvitationInfo> getResponseClass() {
        return InvitationInfo.class;
    }

    /**
     * 邀请二维码
     */

    @Override
    public void onSuccess(InvitationInfo response) {
        bindData(response);
        dataLoaded = true;
        hideLoading();
    }

    /**
     * 邀请二维码加载错误
     */
    @Override
    public void onFailure(String errorMsg) {
        // The toast uses a fixed string resource, not errorMsg, and dataLoaded stays false, so
        // copy and share stay inactive on this screen.
        ToastUtils.showToast(context.getResources().getString(R.string.levelup_load_fail));
        hideLoading();
    }
}
