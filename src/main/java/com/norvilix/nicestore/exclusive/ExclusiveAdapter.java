/*
 * Feeds a RecyclerView with one header row followed by one row per merchandise item. Position 0 is
 * always the header, which holds a countdown and a rules button. Position n maps to list entry
 * n-1, so getItemCount is the list size plus one and the header shows even when the list is empty.
 * Each item row shows the title, the image, a struck-through original price and a current price
 * less any coupon, and opens the detail screen on tap. The header countdown is started on bind and
 * attach and cancelled on detach, so no timer runs while the header is off screen.
 */
package com.norvilix.nicestore.exclusive;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.view.TimeCounterView;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MerchandiseInfo> merchandises;

    /**
     * onCreateViewHolder checks only for the header value; every other view type becomes an item
     * row.
     */
    private static final int VIEW_TYPE_MAIN = 2001;
    private static final int VIEW_TYPE_HEADER = 1001;

    class TopViewHolder extends RecyclerView.ViewHolder {
        public TimeCounterView counter;
        public View descButton;

        public TopViewHolder(View itemView) {
            super(itemView);
            counter = itemView.findViewById(R.id.view_exclusive_counter);
            descButton = itemView.findViewById(R.id.btn_exclusive_desc);
        }
    }

    class MerchandiseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView orgPrice;
        public TextView curPrice;
        public ImageView image;

        public MerchandiseViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_exclusive_title);
            orgPrice = itemView.findViewById(R.id.tv_item_exclusive_orgprice);
            curPrice = itemView.findViewById(R.id.tv_item_exclusive_curprice);
            image = itemView.findViewById(R.id.iv_item_exclusive_main);
        }
    }

    public ExclusiveAdapter(Context context) {
        this.context = context;
        this.merchandises = new ArrayList<>();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws every row. The list must not
     * be null, since getItemCount reads its size.
     */
    public void setMerchandises(List<MerchandiseInfo> merchandises) {
        this.merchandises = merchandises;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_exclusive_top, viewGroup, false);
            return new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_exclusive_merc, viewGroup, false);
            return new MerchandiseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MerchandiseViewHolder) {
            MerchandiseViewHolder holder = (MerchandiseViewHolder) viewHolder;
            // Shifted by one because position 0 is the header.
            MerchandiseInfo merchandise = merchandises.get(position - 1);
            holder.title.setText(merchandise.getTitle());
            ImageUtils.loadImage(context, holder.image, merchandise.getPictUrl());

            String finalPrice = "";
            // The original price prefers zkFinalPrice, falls back to the WAP price, and stays
            // empty if both are empty.
            if (!TextUtils.isEmpty(merchandise.getZkFinalPrice())) {
                finalPrice = merchandise.getZkFinalPrice();
            } else if (!TextUtils.isEmpty(merchandise.getZkFinalPriceWap())) {
                finalPrice = merchandise.getZkFinalPriceWap();
            }
            // The current price starts from the same value as the original price before any coupon
            // is applied.
            String formatFinalPrice = finalPrice;
            if (!TextUtils.isEmpty(merchandise.getZkFinalPrice())) {
                formatFinalPrice = merchandise.getZkFinalPrice();
            }

            String couponDiscount = PriceUtils.getCouponDiscount(merchandise);
            if (!TextUtils.isEmpty(couponDiscount) && !TextUtils.isEmpty(formatFinalPrice)) {
                // Worked example: a final price of "19.9" with a coupon discount of "5" gives
                // 14.9, which is then passed to PriceUtils.formatPrice. Non-numeric text makes
                // Double.valueOf throw NumberFormatException.
                double couponPrice = Double.valueOf(formatFinalPrice) - Double.valueOf(couponDiscount);
                formatFinalPrice = PriceUtils.formatPrice(couponPrice);
            }
            holder.curPrice.setText(context.getString(R.string.share_rmb) + formatFinalPrice);
            // The original price is shown without the coupon applied, run through
            // NumberUtils.trimTrailingZeros.
            holder.orgPrice.setText(context.getString(R.string.share_rmb) + NumberUtils.trimTrailingZeros(finalPrice));
            // setFlags replaces all paint flags, so anti-aliasing has to be passed again next to
            // strike-through. Setting the flags on every bind covers recycled holders too.
            holder.orgPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (merchandise != null) {
                        // The numeric item id is passed as a string, together with the whole item.
                        String itemId = String.valueOf(merchandise.getNumIid());
                        ExclusiveMercDetailActivity.start(context, itemId, merchandise);
                    }
                }
            });

        } else if (viewHolder instanceof TopViewHolder) {
            TopViewHolder topHolder = (TopViewHolder) viewHolder;

            topHolder.descButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header button logs this event name and opens the rules page in the
                    // in-app web view.
                    StatisticsReporter.reportEvent("mine_withdraw_faq_click");
                    NiceStoreWebView.start(context, "https://h5.shop.example/pullRules");
                }
            });
            // Every bind recomputes the countdown, so a rebind after a data change brings it back
            // in line with the clock.
            updateCounter(topHolder.counter);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (viewHolder instanceof TopViewHolder) {
            TopViewHolder topHolder = (TopViewHolder) viewHolder;
            // Detach cancelled the countdown, so attaching again recomputes the remaining time
            // when the header scrolls back in.
            updateCounter(topHolder.counter);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        if (viewHolder instanceof TopViewHolder) {
            TopViewHolder topHolder = (TopViewHolder) viewHolder;
            // Stops the timer while the header is off screen.
            topHolder.counter.cancelCountdown();
        }
    }

    /**
     * A logged-in user's data must carry a create time that is a millisecond timestamp string;
     * Long.parseLong throws on null, empty or non-numeric text. Any running countdown is cancelled
     * first because both bind and attach call this.
     */
    private void updateCounter(TimeCounterView counterView) {
        // A logged-out user has no account, so no window: the placeholder shows.
        if (!UserManager.getInstance().isLogin()) {
            // Cancelling first makes sure a countdown started while the user was logged in does
            // not keep running under the placeholder.
            counterView.cancelCountdown();
            counterView.showPlaceholder();
            return;
        }
        // Expects a logged-in user to have user info and its data present.
        String createTimeStr = UserManager.getInstance().getUserInfo().getData().getCreateTime();
        long createTime = Long.parseLong(createTimeStr);
        // the countdown ends 48 hours after the account was created
        long expireTime = createTime + 48 * 60 * 60 * 1000;
        // 48*60*60*1000 = 172,800,000 ms, which fits in an int before it is widened to long. For
        // an account created one hour ago, diff = 172,800,000 − 3,600,000 = 169,200,000 ms, a
        // 47-hour countdown.
        long diff = expireTime - System.currentTimeMillis();
        counterView.cancelCountdown();
        // Zero or a negative value means the window has passed, so the placeholder replaces the
        // timer.
        if (diff > 0) {
            counterView.startCountdown(diff);
        } else {
            counterView.showPlaceholder();
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header.
        return merchandises.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_MAIN;
        }
    }
}
