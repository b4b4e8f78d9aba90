/*
 * Relays between RefundFragment and RefundRepositoryImpl. The constructor binds itself to both,
 * requests go to the repository, and replies return through onRefundReasons and onRefundSubmitted.
 */
package com.norvilix.nicestore.afterservice;

import com.norvilix.nicestore.bean.OrderRefundInfo;
import com.norvilix.nicestore.bean.RefundGroupInfo;

/**
 * 售后/退款 Presenter
 */
public class RefundPresenterImpl implements RefundContract.RefundPresenter {
    private final RefundContract.RefundView view;
    private RefundContract.RefundRepository repository;

    public RefundPresenterImpl(RefundContract.RefundView view) {
        this.view = view;
        view.setPresenter(this);

        repository = new RefundRepositoryImpl();
        repository.setPresenter(this);
    }
    
    /** 请求售后理由 */
    @Override
    public void requestRefundReasons() {
        if (repository != null) {
            repository.loadRefundReasons();
        }
    }

    @Override
    public void onRefundReasons(RefundGroupInfo refundGroup) {
        if (refundGroup != null && refundGroup.getData() != null) {
            view.showRefundReasons(refundGroup);
        }
        // Called in every case, after forwarding or not, so the fragment's loading indicator is
        // hidden once each reason response arrives.
        view.onLoadError();
    }

    @Override
    public void submitRefund(String refundType, String refundCause, String details, String phone, String tradeId) {
        if (repository != null) {
            repository.submitRefund(refundType,refundCause,details,phone,tradeId);
        }
    }

    @Override
    public void onRefundSubmitted(OrderRefundInfo refundInfo) {
        // A null or unsuccessful submit reaches the view only through onLoadError; the repository
        // has already shown any non-empty message as a toast.
        if (refundInfo != null && refundInfo.isRequestSuccess()) {
            view.showRefundResult(refundInfo);
        }
        view.onLoadError();
    }

    @Override
    public void onDestroy() {
        
    }
}
