/*
 * Computes the commission shown for a merchandise item, with helpers for the coupon discount and
 * two-decimal prices. The commission takes the final price, subtracts the coupon amount parsed
 * from the coupon text, then multiplies by the item's rate and an allocation share. That share
 * comes from app-wide data or, for a logged-in user who is not diamond, from the user's own
 * commission rate.
 */
package com.norvilix.nicestore.util2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.user.UserManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceUtils {

    /**
     * 计算佣金
     */
    @SuppressLint("DefaultLocale")
    public static String calculateCommission(MerchandiseInfo merchandiseInfo) {
        return calculateCommissionByLevel(merchandiseInfo, false);
    }

    /**
     * 计算佣金
     */
    public static String calculateCommissionByLevel(MerchandiseInfo merchandiseInfo, boolean isDiamond) {
        String commission = "0.00";

        double priceDouble = 0d;

        // The plain final price wins over the WAP price, and with neither present the price stays
        // 0.
        if (!TextUtils.isEmpty(merchandiseInfo.getZkFinalPrice())) {
            priceDouble = Double.valueOf(merchandiseInfo.getZkFinalPrice());
        } else if (!TextUtils.isEmpty(merchandiseInfo.getZkFinalPriceWap())) {
            priceDouble = Double.valueOf(merchandiseInfo.getZkFinalPriceWap());
        }

        // 分配的佣金
        double allocation = 0d;

        // 当前是否登录
        boolean isLogin = UserManager.getInstance().isLogin();

        // The app share replaces 0 only when it is positive, so a guest with no app data gets
        // allocation 0 and commission "0.00".
        if (HomePopManager.getInstance().getAppData() != null) {
            float appAllocation = HomePopManager.getInstance().getAppData().fundAllocation;

            if (isDiamond) {
                appAllocation = HomePopManager.getInstance().getAppData().diamondFundAllocation;
            }

            if (appAllocation > 0d) {
                allocation = appAllocation;
            }
        }

        // A logged-in user's own rate overrides the app share, but never at the diamond level.
        if (isLogin && !isDiamond) {
            allocation = UserManager.getInstance().getUserInfo().getData().getCommissionRate();
        }

        String couponDiscountString = PriceUtils.getCouponDiscount(merchandiseInfo);

        double couponDiscountDouble = 0d;

        if (!TextUtils.isEmpty(couponDiscountString)) {
            couponDiscountDouble = Double.valueOf(couponDiscountString);
        }

        // tkRate is read as a percent and commissionRate as parts per ten thousand. For example,
        // price 100, coupon 20, tkRate "30" and allocation 0.5 give 80 × 0.3 × 0.5 = 12, which is
        // "12.00".
        if (!TextUtils.isEmpty(merchandiseInfo.getTkRate())) {
            commission = (priceDouble - couponDiscountDouble) * (Double.valueOf(merchandiseInfo.getTkRate()) / 100 * allocation) + "";
        } else if (!TextUtils.isEmpty(merchandiseInfo.getCommissionRate())) {
            commission = (priceDouble - couponDiscountDouble) * (Double.valueOf(merchandiseInfo.getCommissionRate()) / 10000 * allocation) + "";
        }

        return String.format("%.2f", Double.valueOf(commission));
    }

    /**
     * 获取优惠券优惠额度
     */
    public static String getCouponDiscount(MerchandiseInfo merchandiseInfo) {
        if (merchandiseInfo == null) {
            return null;
        }

        String couponInfo = merchandiseInfo.getCouponInfo();
        String discount = null;

        if (!TextUtils.isEmpty(couponInfo)) {
            // The match is greedy, from the first 减 to the last digit; for example, "满100元减20元"
            // matches "减20" and returns "20".
            Pattern pattern = Pattern.compile("减.*[0-9]");
            Matcher matcher = pattern.matcher(couponInfo);

            if (matcher.find()) {
                discount = matcher.group(0).replaceAll("减", "");
            }
        }

        return TextUtils.isEmpty(discount) ? null : discount;
    }

    /**
     * 保留两位小数
     */
    public static String formatPrice(Object price) {
        // price must be a floating-point value, because %.2f throws
        // IllegalFormatConversionException for an Integer.
        return String.format("%.2f", price);
    }
}
