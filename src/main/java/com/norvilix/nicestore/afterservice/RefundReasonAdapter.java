/*
 * Shows the refund reasons as rows of label and checkbox, with a row checked when its code equals
 * selectedCode. Tapping a row only reports that reason to the ReasonClickListener. The adapter
 * never changes the selection itself, so moving the check mark needs another setReasons call.
 */
package com.norvilix.nicestore.afterservice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.RefundInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * 退款理由adapter
 */

public class RefundReasonAdapter extends RecyclerView.Adapter {
    private Activity context;
    private List<RefundInfo.RefundDataInfo> items;
    private ReasonClickListener listener;
    private String selectedCode;

    public RefundReasonAdapter(Activity context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, replacing earlier rows, then redraws all rows;
     * a null list would make addAll throw.
     */
    public void setReasons(List<RefundInfo.RefundDataInfo> items, String code) {
        this.items.clear();
        this.items.addAll(items);
        selectedCode = code;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createReasonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindReason((ReasonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setReasonClickListener(ReasonClickListener listener) {
        this.listener = listener;
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        /** 理由名称 */
        private final TextView reasonText;
        /** 多选框 */
        private final CheckBox reasonCheck;

        public ReasonViewHolder(View view) {
            super(view);
            reasonText = view.findViewById(R.id.refundText);
            reasonCheck = view.findViewById(R.id.refundCheck);
        }
    }

    @NonNull
    public ReasonViewHolder createReasonHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout parameters but without attaching, since
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_refund_list, parent, false);
        return new ReasonViewHolder(view);
    }

    public void bindReason(@NonNull ReasonViewHolder holder, int position) {
        final RefundInfo.RefundDataInfo item = items.get(position);
        holder.reasonText.setText(item.getValue());
        // TextUtils.equals accepts nulls, so with a null selectedCode no row is checked unless a
        // reason's code is also null.
        holder.reasonCheck.setChecked(TextUtils.equals(item.getCode(), selectedCode));
        // A fresh listener is set on every bind and captures the reason at this position at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onReasonSelected(item);
                }
            }
        });
    }

    public interface ReasonClickListener {
        void onReasonSelected(RefundInfo.RefundDataInfo reason);
    }
}
