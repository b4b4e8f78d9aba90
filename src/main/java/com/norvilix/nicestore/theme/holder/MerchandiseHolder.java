/*
 * Fills one product card from a MerchandiseInfo: image, platform tag, title, coupon, commission,
 * current and original price, and monthly sales. bind derives each shown value from the item with
 * help from PriceUtils and NumberUtils. It also stores the item as the row view's tag. onClick
 * reads that tag back and hands it to the ThemeClickListener saved by the last bind, so a recycled
 * row reports the item it currently shows.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.util2.TextViewUtils;
import com.norvilix.nicestore.view.TbTagTextView;

public class MerchandiseHolder extends BaseViewHolder<MerchandiseInfo> implements View.OnClickListener {
    private ThemeClickListener themeListener;
    private Context context;
    private final ImageView image;
    private final TextView tagView;
    private final TbTagTextView titleView;
    private final TextView couponView;
    private final TextView brokerageView;
    private final TextView discountedPriceView;
    private final TextView originalPriceView;
    private final TextView soldNumView;


    public MerchandiseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        image = itemView.findViewById(R.id.merchandiseImage);
        tagView = itemView.findViewById(R.id.merchandiseTag);
        titleView = itemView.findViewById(R.id.merchandiseTitle);
        couponView = itemView.findViewById(R.id.merchandiseCoupon);
        brokerageView = itemView.findViewById(R.id.brokerage);
        discountedPriceView = itemView.findViewById(R.id.discountedPrice);
        originalPriceView = itemView.findViewById(R.id.originalPrice);
        soldNumView = itemView.findViewById(R.id.soldNum);
    }

    @Override
    public void bind(MerchandiseInfo merchandiseInfo, int position, ModuleAdapter adapter, ThemeClickListener themeListener) {
        if (merchandiseInfo == null) {
            return;
        }
        this.themeListener = themeListener;
        String imgUrl = merchandiseInfo.getPictUrl();
        // A URL with neither an http: nor an https: prefix gets "http:" put in front, so a
        // protocol-relative URL starting with // becomes a full http URL.
        if (!(imgUrl.startsWith("http:") || imgUrl.startsWith("https:"))) {
            imgUrl = "http:" + imgUrl;
        }

        // Only for items that are not autarky and whose URL contains alicdn, a fixed size and
        // format suffix is appended before loading.
        if (imgUrl.contains("alicdn") && !merchandiseInfo.isAutarky()) {
            imgUrl = imgUrl + "_360x360xzq90.jpg_.webp";
        }
        ImageUtils.loadImage(context, image, imgUrl);

        int userType = merchandiseInfo.getUserType();
        // userType 1 gives the second label. 0 and every other value keep the first label.
        String platform = "淘宝";
        if (userType == 0) {
            platform = "淘宝";
        } else if (userType == 1) {
            platform = "天猫";
        }
        tagView.setText(platform);

        // Autarky items show the bare title. All others get the platform label drawn as a tag in
        // front of the title.
        if (merchandiseInfo.isAutarky()) {
            titleView.setText(merchandiseInfo.getTitle());
        } else {
            titleView.setSingleTag(merchandiseInfo.getTitle(), platform);
        }

        String couponAmount = PriceUtils.getCouponDiscount(merchandiseInfo);
        // An empty coupon amount removes the coupon view with GONE.
        if (!TextUtils.isEmpty(couponAmount)) {
            couponView.setVisibility(View.VISIBLE);
            couponView.setText(couponAmount + "元券");
        } else {
            couponView.setVisibility(View.GONE);
        }

        String brokerage = PriceUtils.calculateCommission(merchandiseInfo);
        // Commission is shown only when it is non-empty and above zero, and it must parse as a
        // number for Double.valueOf. Otherwise the view becomes INVISIBLE, which keeps its space
        // so the row layout does not shift.
        if (!TextUtils.isEmpty(brokerage) && Double.valueOf(brokerage) > 0) {
            brokerageView.setVisibility(View.VISIBLE);
            brokerageView.setText("下单返￥" + brokerage);
        } else {
            brokerageView.setVisibility(View.INVISIBLE);
        }

        String finalPrice = "";
        String zkFinalPrice = "";
        // The main discounted price is preferred, with the wap price as fallback. If both are
        // empty, zkFinalPrice and finalPrice stay "".
        if (!TextUtils.isEmpty(merchandiseInfo.getZkFinalPrice())) {
            zkFinalPrice = merchandiseInfo.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(merchandiseInfo.getZkFinalPriceWap())) {
            zkFinalPrice = merchandiseInfo.getZkFinalPriceWap();
        }
        if (!TextUtils.isEmpty(zkFinalPrice)) {
            finalPrice = zkFinalPrice;
        }
        // An empty reserve price falls back to zkFinalPrice, so the struck-through price then
        // equals the price before the coupon is taken off.
        String reservePrice = merchandiseInfo.getReservePrice();
        if (TextUtils.isEmpty(reservePrice)) {
            reservePrice = zkFinalPrice;
        }

        // The coupon is subtracted only when both strings are present. For example, a final price
        // of 39.9 with a coupon of 10 passes 29.9 to formatPrice.
        if (!TextUtils.isEmpty(couponAmount) && !TextUtils.isEmpty(finalPrice)) {
            finalPrice = PriceUtils.formatPrice(Double.valueOf(finalPrice) - Double.valueOf(couponAmount));
        }

        discountedPriceView.setText("￥" + NumberUtils.trimTrailingZeros(finalPrice));
        originalPriceView.setText("市场价￥" + NumberUtils.trimTrailingZeros(reservePrice));
        TextViewUtils.setStrikeThrough(originalPriceView);

        int soldNum = merchandiseInfo.getVolume();
        String soldNumStr = String.valueOf(soldNum);
        // Volumes of 10000 and above are shown in units of 10000 with two decimals: 25300 becomes
        // 2.53 and then "2.53万". Lower volumes show as the plain integer.
        if (soldNum >= 10000) {
            float i = (float) soldNum / 10000;
            String format = String.format("%.2f", i);
            soldNumStr = format + "万";
        }
        soldNumView.setText("月售" + soldNumStr);

        // Listener and tag are set again on every bind, so a recycled row reports its new item.
        itemView.setOnClickListener(this);
        itemView.setTag(R.id.tag_first, merchandiseInfo);
    }

    @Override
    public void onClick(View v) {
        if (themeListener != null) {
            // The cast matches the MerchandiseInfo stored under tag_first in bind.
            themeListener.onMerchandiseClick((MerchandiseInfo) v.getTag(R.id.tag_first));
        }
    }
}
