/*
 * Binds a list of MerchandiseInfo into coupon cards. Each card shows the title and picture, plus
 * the coupon discount and estimated income when present. It also shows the original price and the
 * price after the coupon. Prices come from PriceUtils and are displayed after
 * NumberUtils.trimTrailingZeros. Tapping a card opens AutarkyMerchandiseDetailActivity or
 * MerchandiseDetailActivity, depending on the item's user type. The list is set once through
 * setMerchandises.
 */
package com.norvilix.nicestore.mine.cart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, strings and image loading. The click handler also casts it to
     * BaseActivity, so it must be one.
     */
    private Context context;
    private List<MerchandiseInfo> merchandises;

    public CouponListAdapter(Context context) {
        this.context = context;
        merchandises = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up on the next
     * rebind.
     */
    public void setMerchandises(List<MerchandiseInfo> merchandises) {
        this.merchandises = merchandises;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_list,
                parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        final MerchandiseInfo merchandiseInfo = merchandises.get(position);
        couponViewHolder.titleView.setText(merchandiseInfo.getTitle());
        ImageUtils.loadImage(context, couponViewHolder.imageView, merchandiseInfo.getPictUrl());
        String discount = PriceUtils.getCouponDiscount(merchandiseInfo);
        if (TextUtils.isEmpty(discount)) {
            couponViewHolder.descView.setVisibility(View.GONE);
        } else {
            couponViewHolder.descView.setVisibility(View.VISIBLE);
            couponViewHolder.descView.setText(String.format(context.getString(R.string.mine_coupon_unit), discount));
        }
        // The estimate row is shown only when the value parses to a number above 0. A non-numeric
        // value throws from Double.valueOf.
        String estimateIncome = PriceUtils.calculateCommission(merchandiseInfo);
        if (!TextUtils.isEmpty(estimateIncome) && Double.valueOf(estimateIncome) > 0) {
            couponViewHolder.estimateView.setVisibility(View.VISIBLE);
            couponViewHolder.estimateView.setText(String.format(context.getString(R.string.mine_coupon_estimate_income), estimateIncome));
        } else {
            couponViewHolder.estimateView.setVisibility(View.GONE);
        }
        // The price falls back from getZkFinalPrice to getZkFinalPriceWap. It stays "" when both
        // are empty.
        String orgPrice = "";
        if (!TextUtils.isEmpty(merchandiseInfo.getZkFinalPrice())) {
            orgPrice = merchandiseInfo.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(merchandiseInfo.getZkFinalPriceWap())) {
            orgPrice = merchandiseInfo.getZkFinalPriceWap();
        }

        if (TextUtils.isEmpty(orgPrice)) {
            orgPrice = "";
        }
        // Without a usable discount, the after-coupon price is the same as the original price
        // string.
        String afterPrice = orgPrice;
        discount = PriceUtils.getCouponDiscount(merchandiseInfo);
        if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(orgPrice)) {
            // For example, orgPrice "30" with discount "5" gives 25.0, formatted by
            // PriceUtils.formatPrice before trailing zeros are trimmed.
            afterPrice = PriceUtils.formatPrice(Double.valueOf(Double.valueOf(orgPrice) - Double.valueOf(discount)));
        }
        couponViewHolder.afterPriceView.setText(NumberUtils.trimTrailingZeros(afterPrice));
        // The original price is shown behind the share_rmb prefix. The after-coupon price on the
        // line above gets no prefix.
        couponViewHolder.orgPriceView.setText(context.getString(R.string.share_rmb) + NumberUtils.trimTrailingZeros(orgPrice));

        //监听
        couponViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchandiseInfo != null) {
                    String numId = String.valueOf(merchandiseInfo.getNumIid());
                    // userType 2 opens AutarkyMerchandiseDetailActivity with only the id. Any
                    // other type opens MerchandiseDetailActivity with the full item and an event
                    // key built from "1".
                    if(merchandiseInfo.getUserType()==2){
                        AutarkyMerchandiseDetailActivity.start(context, numId);
                    }else {
                        MerchandiseDetailActivity.start(context, numId, merchandiseInfo,
                                ((BaseActivity) context).buildEventKey("1"));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return merchandises.size();
    }

    /**
     * Caches the card's views so onBindViewHolder does not look them up on every bind.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descView;
        public TextView estimateView;
        public TextView orgPriceView;
        public TextView afterPriceView;
        public ImageView imageView;

        public CouponViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_coupon_title);
            descView = view.findViewById(R.id.tv_coupon_desc);
            estimateView = view.findViewById(R.id.tv_coupon_estimate);
            orgPriceView = view.findViewById(R.id.tv_coupon_org_price);
            afterPriceView = view.findViewById(R.id.tv_coupon_after_price);
            imageView = view.findViewById(R.id.iv_coupon_main);
        }
    }
}
