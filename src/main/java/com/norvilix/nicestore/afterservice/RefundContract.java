/*
 * Declares the three roles of the refund flow. The view asks the presenter, and the presenter asks
 * the repository. The repository reports back through the presenter's on-callbacks, which forward
 * results to the view.
 */
package com.norvilix.nicestore.afterservice;

import com.norvilix.nicestore.base.BasePresenter;
import com.norvilix.nicestore.base.BaseRepository;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.OrderRefundInfo;
import com.norvilix.nicestore.bean.RefundGroupInfo;

/**
 * 售后 退款 MVP
 */
public interface RefundContract {
    /** Presenter */
    interface RefundPresenter extends BasePresenter {
        /** 请求售后理由 */
        void requestRefundReasons();

        /** 显示原因 */
        void onRefundReasons(RefundGroupInfo refundGroup);

        /**
         * The arguments are, in order: the refund type code, the selected reason code, the
         * free-text description, the contact phone and the order's trade id.
         */
        void submitRefund(String refundType,String refundCause,String details,String phone,String tradeId);

        /** 提交结果 */
        void onRefundSubmitted(OrderRefundInfo refundInfo);
    }

    /** View */
    interface RefundView extends LoadCallback {

        /** 显示退款/售后理由 */
        void showRefundReasons(RefundGroupInfo refundGroup);

        void setPresenter(RefundPresenter refundPresenter);

        void showRefundResult(OrderRefundInfo refundInfo);
    }

    /** Model 仓库 */
    interface RefundRepository extends BaseRepository<RefundPresenter> {
        /** 请求数据 */
        void loadRefundReasons();

        void submitRefund(String refundType,String refundCause,String details,String phone,String tradeId);
    }
}
