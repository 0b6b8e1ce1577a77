/*
 * Caches the views of one booking card so that ItemBookingAdapterRec can set them on every bind
 * without searching the layout again.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.mygym.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemBookingViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    public CardView card_view;
    /**
     * A CircleImageView from the circleimageview library. The adapter puts a decoded bitmap, a
     * drawable or a web thumbnail into it.
     */
    public CircleImageView iv_phptouser;
    public TextView tv_today;
    public TextView tv_name;
    public TextView tv_occupation;
    public TextView tv_description;
    /**
     * Shown only when the message has a non-empty admin reply.
     */
    public LinearLayout llrespond;
    /**
     * Shown only for confirmed messages, together with iv_icocommentconfirmed in place of
     * iv_icocomment.
     */
    public LinearLayout llconfirmed;
    public TextView tv_commentsfromadmindate;
    public TextView tv_commentsfromadmin;
    public ImageView iv_icocomment;
    public ImageView iv_icocommentconfirmed;

    /**
     * Each view is looked up once here. The fields are public and non-final so the adapter can
     * read them directly, and an id missing from list_item_booking leaves its field null.
     */
    public ItemBookingViewHolder(Context context, View vi) {
        super(vi);
        this.context = context;
        this.card_view = (CardView) vi.findViewById(R.id.card_view);
        this.iv_phptouser = (CircleImageView) vi.findViewById(R.id.iv_phptouser);
        this.tv_today = (TextView) vi.findViewById(R.id.tv_today);
        this.tv_name = (TextView) vi.findViewById(R.id.tv_name);
        this.tv_occupation = (TextView) vi.findViewById(R.id.tv_occupation);
        this.tv_description = (TextView) vi.findViewById(R.id.tv_description);
        this.llrespond = (LinearLayout) vi.findViewById(R.id.llrespond);
        this.tv_commentsfromadmindate = (TextView) vi.findViewById(R.id.tv_commentsfromadmindate);
        this.tv_commentsfromadmin = (TextView) vi.findViewById(R.id.tv_commentsfromadmin);
        this.iv_icocomment = (ImageView) vi.findViewById(R.id.iv_icocomment);
        this.iv_icocommentconfirmed = (ImageView) vi.findViewById(R.id.iv_icocommentconfirmed);
        this.llconfirmed = (LinearLayout) vi.findViewById(R.id.llconfirmed);

    }


}
