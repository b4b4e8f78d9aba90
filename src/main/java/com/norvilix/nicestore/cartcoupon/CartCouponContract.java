/*
 * Declares the cart coupon flow. The presenter passes cart HTML and a parsing rule to the
 * repository, gets the parsed cart items back and asks for merchandise data for them. It then
 * tells the view either to list the merchandise or to show an empty state.
 */
package com.norvilix.nicestore.cartcoupon;

import com.norvilix.nicestore.base.BasePresenter;
import com.norvilix.nicestore.base.BaseRepository;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.MyAliCartInfo;
import com.norvilix.nicestore.bean.MyAliCartRule;

import java.util.List;

/**
 * 淘客购物车优惠券MVP
 */
public interface CartCouponContract {
    interface CartCouponPresenter extends BasePresenter {
        /** 判断商品信息 */
        void onMerchandiseLoaded(MerchandiseGroupInfo response);

        /** 显示购物车为空 */
        void showEmptyCart();

        /** 购物车信息处理 */
        void loadCart(String html, MyAliCartRule ruleInfo);

        /**
         * Receives the items parsed from the HTML, where a null or empty list means the cart is
         * empty.
         */
        void onCartLoaded(List<MyAliCartInfo> cartItems);
    }

    interface CartCouponView extends LoadCallback {
        /** 展示数据 */
        void showMerchandiseList(List<MerchandiseInfo> dataList);

        /** 显示数据为空 */
        void showEmptyState();

        void setPresenter(CartCouponPresenter cartCouponPresenter);
    }

    interface CartCouponRepository extends BaseRepository<CartCouponPresenter> {
        void fetchCart(String html, MyAliCartRule rule);

        void fetchMerchandise(List<MyAliCartInfo> cartItems);

        void notifyEmpty();
    }
}
