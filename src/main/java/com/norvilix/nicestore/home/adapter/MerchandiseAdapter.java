/*
 * Shows merchandise cards in a RecyclerView. Each bind normalizes the picture URL, picks a
 * suffixed or plain image URL, works out the price after any coupon, and fills the title and both
 * prices. setMerchandises replaces the adapter-owned list and refreshes every row, and a tap on a
 * card is sent to the ThemeClickListener with that card's item.
 */
package com.norvilix.nicestore.home.adapter;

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
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.util2.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseAdapter extends RecyclerView.Adapter<MerchandiseAdapter.MerchandiseHolder> {

    private Context context;
    private List<MerchandiseInfo> merchandises;

    private ThemeClickListener clickListener;

    public MerchandiseAdapter(Context context) {
        this.context = context;
        this.merchandises = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown until this is called again.
     */
    public void setMerchandises(List<MerchandiseInfo> merchandises) {
        this.merchandises.clear();
        this.merchandises.addAll(merchandises);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MerchandiseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_theme_hor_list, parent, false);
        return new MerchandiseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MerchandiseHolder holder, int position) {
        final MerchandiseInfo merchandise = merchandises.get(position);
        String pictUrl = merchandise.getPictUrl(); //该字段可能没有协议头
        if (!pictUrl.startsWith("http:") && !pictUrl.startsWith("https:")) {
            pictUrl = "http:" + pictUrl;
        }
        /*
            自营商品不添加缩略图尺寸后缀
         */
        String imageUrl;
        if (pictUrl.contains("alicdn") && !merchandise.isAutarky()) {
            imageUrl = pictUrl + "_360x360xzq90.jpg_.webp";
        } else {
            imageUrl = pictUrl;
        }
        ImageUtils.loadImage(context, holder.image, imageUrl);
        holder.title.setText(merchandise.getTitle());
        String zkPrice = "";
        // The regular final price wins when it is present and the wireless price is the fallback.
        // With neither, the price stays empty, and the coupon step below then leaves the
        // discounted price equal to it.
        if (!TextUtils.isEmpty(merchandise.getZkFinalPrice())) {
            zkPrice = merchandise.getZkFinalPrice(); //折扣价
        } else if (!TextUtils.isEmpty(merchandise.getZkFinalPriceWap())) {
            zkPrice = merchandise.getZkFinalPriceWap(); //折扣无线价
        }
        if (TextUtils.isEmpty(zkPrice)) {
            zkPrice = "";
        }
        String couponAmount = PriceUtils.getCouponDiscount(merchandise);
        String discountPrice;
        // Only a known price is reduced by the coupon. Example: 29.9 and 5 pass about 24.9 to
        // formatPrice.
        if (!TextUtils.isEmpty(couponAmount) && !TextUtils.isEmpty(zkPrice)) {
            //有优惠券时计算优惠后的价格
            discountPrice = PriceUtils.formatPrice(Double.valueOf(zkPrice) - Double.valueOf(couponAmount));
        } else {
            //没有优惠券时优惠后的价格与原价相同
            discountPrice = zkPrice;
        }
        // Both price views get the ￥ prefix. When there is no coupon, the discounted and original
        // views show the same value.
        holder.discountedPrice.setText("￥" + NumberUtils.trimTrailingZeros(discountPrice));

        holder.originalPrice.setText("￥" + NumberUtils.trimTrailingZeros(zkPrice));
        // The strike-through is applied on every bind, so a recycled holder still shows the
        // original price crossed out.
        TextViewUtils.setStrikeThrough(holder.originalPrice);
        // Set on every bind, so a tap reports the item now bound to this holder and not one it
        // showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMerchandiseClick(merchandise);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return merchandises.size();
    }

    public void setOnItemClickListener(ThemeClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public static class MerchandiseHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView title, discountedPrice, originalPrice;

        public MerchandiseHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            discountedPrice = itemView.findViewById(R.id.discountedPrice);
            originalPrice = itemView.findViewById(R.id.originalPrice);
        }
    }
}
