/*
 * Lists invite code entries, each with a check box, avatar, name and formatted code, and keeps at
 * most one entry checked. Tapping a row checks it through setCheckedPosition and posts an
 * InviteCodeSelectedEvent on the event bus, which InviteCodeFragment receives to fill its input.
 * The fragment clears the check again through setCheckedPosition(-1) when the text is edited by
 * hand.
 */
package com.norvilix.nicestore.loginregister;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.InviteCodeData;
import com.norvilix.nicestore.util2.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InviteCodeData> inviteCodeList;

    class InviteCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView usernameView;
        public TextView codeView;
        public ImageView avatarView;
        public CheckBox checkBox;

        public InviteCodeViewHolder(View view) {
            super(view);
            usernameView = view.findViewById(R.id.tv_item_invite_code_username);
            codeView = view.findViewById(R.id.tv_item_invite_code_code);
            avatarView = view.findViewById(R.id.iv_item_invite_code_head);
            checkBox = view.findViewById(R.id.cb_item_invite_code);
        }
    }

    public InviteCodeAdapter(Context context) {
        this.context = context;
        // Starts empty so getItemCount returns zero before any data is set.
        inviteCodeList = new ArrayList<>();
    }

    public void setInviteCodeList(List<InviteCodeData> inviteCodeList) {
        // Keeps the caller's list object itself, so the caller's later changes to it show after
        // the next notify.
        this.inviteCodeList = inviteCodeList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invite_code, parent, false);
        return new InviteCodeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates InviteCodeViewHolder.
        InviteCodeViewHolder holder = (InviteCodeViewHolder) viewHolder;
        final InviteCodeData data = inviteCodeList.get(position);

        // The check state is reset from the data on every bind, since recycled holders still show
        // the previous row's state.
        holder.checkBox.setChecked(data.mIsChecked);
        ImageUtils.loadImage(context, holder.avatarView, data.avatar);
        holder.usernameView.setText(data.name);
        holder.codeView.setText(String.format(context.getString(R.string.invite_code_code), data.inviteNum));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedPosition(position);
                EventBusHelper.post(new InviteCodeSelectedEvent(data.inviteNum));
            }
        });
    }

    
    /**
     * Checks only the item at pos, unchecks all others and redraws every row; a pos outside the
     * list, such as -1, unchecks them all. Example: pos 2 in a list of four leaves items 0, 1 and
     * 3 unchecked.
     */
    public void setCheckedPosition(int pos) {
        for (int i = 0; i < inviteCodeList.size(); i++) {
            if (i == pos) {
                inviteCodeList.get(i).mIsChecked = true;
            } else {
                inviteCodeList.get(i).mIsChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return inviteCodeList.size();
    }
}
