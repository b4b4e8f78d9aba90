/*
 * Lists membership privileges as icon-and-label items with a check mark. The first two entries
 * always appear selected and checked. The rest follow the showCheck flag, set in the constructor
 * or later through setShowCheck, which rebinds every item.
 */
package com.norvilix.nicestore.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.mine.vip.TargetPrivilege;

import java.util.List;

public class TargetPrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TargetPrivilege> privilegeList;
    private boolean showCheck;

    public TargetPrivilegeAdapter(Context context, boolean isOpenTag, List<TargetPrivilege> list) {
        this.context = context;
        this.privilegeList = list;
        this.showCheck = isOpenTag;
    }

    /**
     * Rebinds the whole list because every position from index 2 onward depends on this flag.
     */
    public void setShowCheck(boolean show) {
        this.showCheck = show;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the item layout's root are
        // dropped, and RecyclerView gives the item default ones when attaching it.
        View view = View.inflate(context, R.layout.item_target_privilege, null);
        return new PrivilegeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TargetPrivilege targetPrivilege = privilegeList.get(position);
        if (holder instanceof PrivilegeViewHolder) {
            PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
            privilegeViewHolder.iconImage.setImageResource(targetPrivilege.getIcon());
            privilegeViewHolder.labelText.setText(targetPrivilege.getText());

            // Example: with showCheck false, positions 0 and 1 are selected and checked, while
            // position 2 has its check INVISIBLE, keeping its space, and its icon and label
            // unselected. Both branches set all three views, which matters because holders are
            // recycled between positions.
            if (position <= 1) {
                privilegeViewHolder.iconImage.setSelected(true);
                privilegeViewHolder.checkImage.setVisibility(View.VISIBLE);
                privilegeViewHolder.labelText.setSelected(true);
            } else {
                privilegeViewHolder.iconImage.setSelected(showCheck);
                privilegeViewHolder.checkImage.setVisibility(showCheck ? View.VISIBLE : View.INVISIBLE);
                privilegeViewHolder.labelText.setSelected(showCheck);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items instead of failing.
        return privilegeList == null ? 0 : privilegeList.size();
    }

    static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private ImageView checkImage;
        private TextView labelText;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_image);
            checkImage = itemView.findViewById(R.id.iv_check);
            labelText = itemView.findViewById(R.id.tv_text);
        }
    }
}
