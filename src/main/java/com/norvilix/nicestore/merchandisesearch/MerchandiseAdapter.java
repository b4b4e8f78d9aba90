/*
 * Binds merchandise records to RecyclerView rows. For each row it derives the image URL, both
 * prices, the monthly sales text, the coupon and rebate labels and a platform tag.
 * setMerchandiseList copies the given items into the adapter's own list and redraws every row, so
 * later changes to the caller's list are not seen. Row clicks go to the listener from
 * setItemClickListener; that field is read at click time, so it can be set after binding.
 */
package com.norvilix.nicestore.merchandisesearch;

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
import com.norvilix.nicestore.listener.MerchandiseCallback;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.util2.TextViewUtils;
import com.norvilix.nicestore.view.TbTagTextView;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseAdapter extends RecyclerView.Adapter<MerchandiseAdapter.MerchandiseViewHolder> {
    private List<MerchandiseInfo> merchandiseList;
    private Context context;
    private MerchandiseCallback itemClickListener;

    public MerchandiseAdapter(Context context) {
        this.context = context;
        merchandiseList = new ArrayList<>();
    }

    public void setItemClickListener(MerchandiseCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMerchandiseList(List<MerchandiseInfo> merchandiseList) {
        this.merchandiseList.clear();
        // ArrayList.addAll throws on null, so callers must pass an empty list to clear the rows.
        this.merchandiseList.addAll(merchandiseList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MerchandiseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_merchandise_list, viewGroup, false);
        return new MerchandiseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MerchandiseViewHolder viewHolder, int i) {
        final MerchandiseInfo merchandise = merchandiseList.get(i);
        String pictUrl = merchandise.getPictUrl();
        if (!pictUrl.startsWith("http:") && !pictUrl.startsWith("https:")) {
            pictUrl = "http:" + pictUrl;
        }
        // The size suffix is added only for alicdn URLs on items whose isAutarky is false.
        if (pictUrl.contains("alicdn") && !merchandise.isAutarky())
            pictUrl += "_360x360xzq90.jpg_.webp";
        ImageUtils.loadImage(context, viewHolder.merchandiseImage, pictUrl);

        //折后价
        String discountedPrice = "";
        String zkFinalPrice = "";
        // The final price comes from getZkFinalPrice, falling back to getZkFinalPriceWap. If both
        // are empty, the shown price stays empty.
        if (!TextUtils.isEmpty(merchandise.getZkFinalPrice())) {
            zkFinalPrice = merchandise.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(merchandise.getZkFinalPriceWap())) {
            zkFinalPrice = merchandise.getZkFinalPriceWap();
        }
        if (!TextUtils.isEmpty(zkFinalPrice)) {
            discountedPrice = zkFinalPrice;
        }
        //优惠券面额
        String couponAmount = PriceUtils.getCouponDiscount(merchandise);
        //优惠后价格(以券后价为准)
        if (!TextUtils.isEmpty(couponAmount) && !TextUtils.isEmpty(discountedPrice)) {
            // The coupon amount is taken off the final price, e.g. 59.9 minus 10 gives 49.9, which
            // then goes through formatPrice. Both strings must parse as numbers or Double.valueOf
            // throws.
            discountedPrice = PriceUtils.formatPrice(Double.valueOf(Double.valueOf(discountedPrice) - Double.valueOf(couponAmount)));
        }

        //市场价
        String originalPrice = zkFinalPrice;
        if (!TextUtils.isEmpty(merchandise.getReservePrice())) {
            originalPrice = merchandise.getReservePrice();
        }

        //用券后到手价
        viewHolder.discountedPriceView.setText("￥" + NumberUtils.trimTrailingZeros(discountedPrice));
        //用市场价做为原价
        viewHolder.originalPriceView.setText("市场价￥" + NumberUtils.trimTrailingZeros(originalPrice));
        TextViewUtils.setStrikeThrough(viewHolder.originalPriceView);

        //月销数
        int volume = merchandise.getVolume();
        String soldNum = String.valueOf(volume);
        if (volume >= 10000) {
            // A volume of 10000 or more is shown in 万 with two decimals, e.g. 12345 becomes 1.23万.
            // Below that, the raw count is shown.
            soldNum = String.format("%.2f",volume / 10000f) + "万";
        }
        viewHolder.soldCountView.setText("月售" + soldNum);

        if (!TextUtils.isEmpty(couponAmount)) {
            viewHolder.couponView.setVisibility(View.VISIBLE);
            viewHolder.couponView.setText(couponAmount + "元券");
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows without a coupon keep
            // the same layout as rows with one.
            viewHolder.couponView.setVisibility(View.INVISIBLE);
        }

        String commission = PriceUtils.calculateCommission(merchandise);
        // The rebate shows only when it parses to a number above zero. Zero or a negative value
        // hides the label.
        if (!TextUtils.isEmpty(commission) && Double.valueOf(commission) > 0) {
            viewHolder.brokerageView.setVisibility(View.VISIBLE);
            viewHolder.brokerageView.setText("下单返￥" + commission);
        } else {
            viewHolder.brokerageView.setVisibility(View.INVISIBLE);
        }
        // Any userType other than 0 or 1 keeps the default 淘宝 tag.
        String tag = "淘宝";
        int userType = merchandise.getUserType();
        if (userType == 0) {//淘宝
            tag = "淘宝";
        } else if (userType == 1) {//天猫
            tag = "天猫";
        }
        viewHolder.tagView.setText(tag);
        viewHolder.titleView.setSingleTag(merchandise.getTitle(), tag);
        //店铺名称
        viewHolder.storeNameView.setText(merchandise.getShopTitle());
        // A new listener is set on each bind and captures this position's item. A recycled row
        // therefore reports the item it last showed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(merchandise);
            }
        });
    }

    @Override
    public int getItemCount() {
        return merchandiseList.size();
    }

    /**
     * Holds the row's child views, looked up once when the row layout is inflated, so binding does
     * not search for them again.
     */
    public static class MerchandiseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView merchandiseImage;
        private final TextView tagView;
        private final TbTagTextView titleView;
        private final TextView couponView;
        private final TextView brokerageView;
        private final TextView discountedPriceView;
        private final TextView originalPriceView;
        private final TextView soldCountView;
        private final ImageView storeImageView;
        private final TextView storeNameView;

        public MerchandiseViewHolder(View itemView) {
            super(itemView);
            merchandiseImage = itemView.findViewById(R.id.merchandiseImage);
            tagView = itemView.findViewById(R.id.merchandiseTag);
            titleView = itemView.findViewById(R.id.merchandiseTitle);
            couponView = itemView.findViewById(R.id.merchandiseCoupon);
            brokerageView = itemView.findViewById(R.id.brokerage);
            discountedPriceView = itemView.findViewById(R.id.discountedPrice);
            originalPriceView = itemView.findViewById(R.id.originalPrice);
            soldCountView = itemView.findViewById(R.id.soldNum);
            storeImageView = itemView.findViewById(R.id.storeImage);
            storeNameView = itemView.findViewById(R.id.storeName);
        }
    }
}
