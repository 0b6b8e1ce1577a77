/*
 * Holds one list row's views, found by id once when the holder is created, so the adapter's binds
 * set them directly without searching the layout again.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.mygym.R;

public class ItemSpecialityViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_speciality;
    /**
     * Public fields so the adapter can read and set them directly.
     */
    public TextView tv_title, tv_autortitle, tv_autor, tv_description, tv_resume, tv_share, tv_shopping, tv_iconcoupon, tv_coupontext, tv_coupondate;
    public RelativeLayout rl_coupon;
    private Context context;

    /**
     * findViewById returns null for an id missing from the layout, and that field then fails only
     * when the adapter touches it.
     */
    public ItemSpecialityViewHolder(Context context, View vi) {
        super(vi);
        this.context = context;
        iv_speciality = (ImageView) vi.findViewById(R.id.iv_speciality);
        tv_title = (TextView) vi.findViewById(R.id.tv_title);
        tv_autortitle = (TextView) vi.findViewById(R.id.tv_autortitle);
        tv_autor = (TextView) vi.findViewById(R.id.tv_autor);
        tv_description = (TextView) vi.findViewById(R.id.tv_description);
        tv_resume = (TextView) vi.findViewById(R.id.tv_resume);
        tv_share = (TextView) vi.findViewById(R.id.tv_share);
        tv_shopping = (TextView) vi.findViewById(R.id.tv_shopping);
        tv_iconcoupon = (TextView) vi.findViewById(R.id.tv_iconcoupon);
        tv_coupontext = (TextView) vi.findViewById(R.id.tv_coupontext);
        tv_coupondate = (TextView) vi.findViewById(R.id.tv_coupondate);
        rl_coupon = (RelativeLayout) vi.findViewById(R.id.rl_coupon);
    }
}
