/*
 * Collects a refund request. The user picks a reason from a dialog list, may write a description,
 * and confirms a contact phone prefilled from the signed-in user. Reasons arrive from the
 * presenter into refundGroup, and picking one stores its code in selectedReasonCode. Submit checks
 * the reason and phone, then sends them with the first refund type and the trade id. A successful
 * result shows a toast and closes the hosting activity.
 */
package com.norvilix.nicestore.afterservice;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.bean.OrderRefundInfo;
import com.norvilix.nicestore.bean.RefundGroupInfo;
import com.norvilix.nicestore.bean.RefundInfo;
import com.norvilix.nicestore.dialog.RefundListDialog;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.PhoneUtils;
import com.norvilix.nicestore.util2.ToastUtils;

/**
 * 退款
 */
public class RefundFragment extends BaseFragment implements View.OnClickListener, RefundContract.RefundView, RefundReasonAdapter.ReasonClickListener {
    /** 退款理由 */
    private View reasonLayout;
    private TextView reasonText;
    /** 退款金额 */
    private TextView moneyText;
    /** 问题描述 */
    private EditText explainInput;
    /** 内容长度 */
    private TextView contentLengthText;
    /** 手机号码 */
    private EditText phoneInput;
    /** 提交 */
    private TextView submitButton;

    /**
     * Set by RefundPresenterImpl's constructor; while it is null, initData requests nothing and
     * submit sends nothing.
     */
    private RefundContract.RefundPresenter presenter;

    @Override
    protected void initViews() {
        reasonLayout = rootView.findViewById(R.id.reasonBg);
        reasonLayout.setOnClickListener(this);
        // 退款理由
        reasonText = rootView.findViewById(R.id.reasonContent);
        // 退款金额
        moneyText = rootView.findViewById(R.id.moneyContent);
        // money must be set through setMoneyContent before the views are built; if it never was,
        // string concatenation shows "￥null".
        moneyText.setText("￥" + money);
        // 问题描述
        explainInput = rootView.findViewById(R.id.explainContent);
        explainInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is recomputed from the whole text after each edit, so 12 characters
                // typed shows "12/170".
                int length = explainInput.getText().length();
                contentLengthText.setText(length + "/170");
            }
        });
        // The watcher above is attached before this field is assigned, which works because the
        // watcher only runs on later edits.
        contentLengthText = rootView.findViewById(R.id.contentLength);
        contentLengthText.setText(explainInput.getText().length() + "/170");
        // 手机号
        phoneInput = rootView.findViewById(R.id.phoneContent);
        // Prefills the phone from the signed-in user's profile; the user can still edit it before
        // submitting.
        phoneInput.setText(UserManager.getInstance().getUserInfo().getData().getPhone());
        // 提交
        submitButton = rootView.findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);

        reasonDialog = new RefundListDialog(getActivity());
        reasonDialog.setItemListener(this);
    }

    @Override
    protected void initData() {
        if (presenter != null) {
            // Loading stays visible until the presenter calls onLoadError, which it does after
            // every reason response, successful or not.
            showLoading();
            presenter.requestRefundReasons();
        }
    }
    
    @Override
    public void setPresenter(RefundContract.RefundPresenter refundPresenter) {
        presenter = refundPresenter;
    }
    
    @Override
    public void showRefundReasons(RefundGroupInfo refundGroup) {
        // Only stores the reasons; nothing appears until the user taps the reason row.
        this.refundGroup = refundGroup;
    }

    @Override
    public void showRefundResult(OrderRefundInfo result) {
        if (result == null) return;
        // The presenter forwards only results whose request succeeded. The screen closes only when
        // isResultSuccess is also true; otherwise it stays open.
        if (result.isResultSuccess()) {
            ToastUtils.showToast("申请成功，客服将在1-3个工作日内处理，审核通过款项将会原路");
            getActivity().finish();
        }
    }
    
    @Override
    public void onLoadError() {
        // Serves as the end-of-request hook, since the presenter calls it after both reason
        // loading and submission, whatever the outcome.
        hideLoading();
    }
    
    @Override
    public void onLoadComplete() {
        
    }
    
    @Override
    protected String getPageName() {
        return null;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_after_service;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reasonBg:
                // Tapping the reason row does nothing until a non-empty reason list has arrived.
                if (refundGroup == null || refundGroup.getData() == null || refundGroup.getData().getRefundCause() == null
                        || refundGroup.getData().getRefundCause().size() <= 0) {
                    return;
                }
                if (reasonDialog == null) {
                    reasonDialog = new RefundListDialog(getActivity());
                    reasonDialog.setItemListener(this);
                }
                reasonDialog.setRefundData(refundGroup.getData().getRefundCause(),selectedReasonCode);
                reasonDialog.show();
                break;
            case R.id.submitBtn:
                // A non-empty reason code can only come from onReasonSelected, which needs the
                // dialog and therefore a loaded reason list. That is why refundGroup is read below
                // without a null check.
                if (TextUtils.isEmpty(selectedReasonCode)) {
                    ToastUtils.showToast("请选择退款原因");
                    return;
                }
                String phone = phoneInput.getText().toString();
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast("请输入正确手机号");
                    return;
                }
                if (presenter != null && !TextUtils.isEmpty(tradeId)) {
                    showLoading();
                    // Always sends the first refund type from the reason response, so
                    // getRefundType must hold at least one entry.
                    presenter.submitRefund(refundGroup.getData().getRefundType().get(0).getCode(),selectedReasonCode,explainInput.getText().toString(),
                            phoneInput.getText().toString(),tradeId);
                }
                break;
        }
    }

    private RefundListDialog reasonDialog;

    @Override
    public void onReasonSelected(RefundInfo.RefundDataInfo info) {
        selectedReasonCode = info.getCode();
        reasonText.setText(info.getValue());
        if (reasonDialog != null) {
            reasonDialog.dismiss();
        }
    }

    private RefundGroupInfo refundGroup;

    /** 退款理由 */
    private String selectedReasonCode;

    private String tradeId;

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    private String money;

    public void setMoneyContent(String moneyContent) {
        this.money = moneyContent;
    }
}
