/*
 * Pages through invitation posters: one item per background image URL, each showing that
 * background with the same QR code and invite number on top. The constructor does the preparation,
 * building the QR bitmap once and splitting the URL list, so binding only loads an image and sets
 * the shared values.
 */
package com.norvilix.nicestore.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.InvitationInfo;
import com.norvilix.nicestore.util2.QrCodeUtils;

import java.util.Arrays;
import java.util.List;

public class InvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> backgroundUrls;
    private Bitmap qrBitmap;
    private String inviteNum;

    /**
     * Reads three fields of invitationInfo.getData(), which must be non-null. The QR bitmap is a
     * square, qrcode_invitation_width pixels on each side, and the background string is split on
     * commas, so "a.jpg,b.jpg" gives two items. Arrays.asList returns a fixed-size list, so items
     * cannot be added or removed later.
     */
    public InvitationAdapter(Context context, InvitationInfo invitationInfo){
        int width = context.getResources().getDimensionPixelSize(R.dimen.qrcode_invitation_width);
        qrBitmap = QrCodeUtils.createQrCodeDefault(invitationInfo.getData().inviteNumUrl, width, width);
        backgroundUrls = Arrays.asList(invitationInfo.getData().backgroundUrl.split(","));
        inviteNum = invitationInfo.getData().inviteNum;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invitation, parent, false);
        return new InvitationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InvitationViewHolder invitationViewHolder = ((InvitationViewHolder) holder);
        // Glide decodes the background at 1080 by 1920 pixels and shows the default image until it
        // has loaded. It also replaces any earlier request on a recycled view.
        Glide.with(context)
                .load(backgroundUrls.get(position))
                .override(1080, 1920)
                .placeholder(R.mipmap.ic_image_default)
                .into(invitationViewHolder.backgroundImage);
        invitationViewHolder.qrImage.setImageBitmap(qrBitmap);
        invitationViewHolder.inviteNumText.setText(inviteNum);
    }

    @Override
    public int getItemCount() {
        return backgroundUrls.size();
    }

    class InvitationViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundImage;
        public ImageView qrImage;
        public TextView inviteNumText;

        public InvitationViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_item_invitation_bg);
            qrImage = itemView.findViewById(R.id.iv_item_invitation_qr);
            inviteNumText = itemView.findViewById(R.id.tv_item_invitation_num);
        }
    }
}
