/*
 * Drives the cart coupon flow. loadCart starts parsing in the repository, and onCartLoaded either
 * requests merchandise or ends in the empty state. The repository's replies are forwarded to the
 * view.
 */
package com.norvilix.nicestore.cartcoupon;

import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.bean.MyAliCartInfo;
import com.norvilix.nicestore.bean.MyAliCartRule;

import java.util.List;

/**
 * 淘客CartCouponPresenter实现类
 */

public class CartCouponPresenterImpl implements CartCouponContract.CartCouponPresenter {
    private final CartCouponContract.CartCouponView view;
    private CartCouponContract.CartCouponRepository repository;

    public CartCouponPresenterImpl(CartCouponContract.CartCouponView view) {
        this.view = view;
        view.setPresenter(this);

        repository = new CartCouponRepositoryImpl();
        repository.setPresenter(this);
    }

    /** 判断商品信息 */
    @Override
    public void onMerchandiseLoaded(MerchandiseGroupInfo response) {
        // Expects a non-null response; the repository calls this only when the reply code is "0".
        view.showMerchandiseList(response.getData());
    }

    /** 显示购物车为空 */
    @Override
    public void showEmptyCart() {
        view.showEmptyState();
    }

    /** 购物车信息处理 */
    @Override
    public void loadCart(String html, MyAliCartRule ruleInfo) {
        repository.fetchCart(html, ruleInfo);
    }

    @Override
    public void onCartLoaded(List<MyAliCartInfo> cartItems) {
        // Null and empty lists take the same path: notifyEmpty comes back to showEmptyCart, which
        // shows the view's empty state.
        if (cartItems == null || cartItems.size() <= 0) {
            repository.notifyEmpty();
            return;
        }
        // 请求商品信息
        repository.fetchMerchandise(cartItems);
    }

    @Override
    public void onDestroy() {

    }
}
