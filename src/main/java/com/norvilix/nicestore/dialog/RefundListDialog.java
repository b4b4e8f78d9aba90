/*
 * Shows a full-screen list of refund reasons in a RecyclerView backed by a RefundReasonAdapter.
 * The caller fills the list and the current selection through setRefundData and receives row taps
 * through setItemListener. The close button dismisses.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.afterservice.RefundReasonAdapter;
import com.norvilix.nicestore.bean.RefundInfo;

import java.util.List;

public class RefundListDialog extends BaseDialog {

    private TextView closeButton;
    private RecyclerView refundList;
    private RefundReasonAdapter refundAdapter;

    public RefundListDialog(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_refund_list);

        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refundList = findViewById(R.id.refundList);
        // activity is the activity held by the base class; it backs both the layout manager and
        // the adapter.
        refundList.setLayoutManager(new LinearLayoutManager(activity));
        refundAdapter = new RefundReasonAdapter(activity);
        refundList.setAdapter(refundAdapter);

        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * selectedCode goes to the adapter together with the list, so the adapter can tell which
     * reason is currently chosen.
     */
    public void setRefundData(List<RefundInfo.RefundDataInfo> datas, String selectedCode){
        if(refundAdapter != null){
            refundAdapter.setReasons(datas, selectedCode);
        }
    }

    /**
     * The listener is stored on the adapter, which decides how taps on rows reach it.
     */
    public void setItemListener(RefundReasonAdapter.ReasonClickListener listener){
        if(refundAdapter != null){
            refundAdapter.setReasonClickListener(listener);
        }
    }
}
