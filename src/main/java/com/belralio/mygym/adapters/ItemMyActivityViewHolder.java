/*
 * Holds the views of one list_item_myactivity row. They are looked up once when the row is
 * inflated, so ItemMyActivityAdapterRec can fill them on every bind without searching the layout
 * again. The class also declares a small click callback interface and forwards clicks to it with
 * the holder's current position.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.mygym.R;

public class ItemMyActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private OnItemClickListener mItemClickListener;
    private Context context;

    public CardView card_view;
    public ImageView iv_typeactivity;
    public RelativeLayout rl_typeactivity;
    public LinearLayout ll_container;
    public TextView tv_title;
    public TextView tv_typeactivitysummary;
    public TextView tv_monitor;
    public TextView tv_date;
    public TextView tv_category;
    public LinearLayout ll_category;

    /**
     * Every id looked up here must exist in the inflated layout. A missing one leaves its field
     * null, and the adapter fails when it binds that view.
     */
    public ItemMyActivityViewHolder(Context context, View vi) {
        super(vi);
        this.context = context;
        card_view = (CardView) vi.findViewById(R.id.card_view);
        iv_typeactivity = (ImageView) vi.findViewById(R.id.iv_typeactivity);
        rl_typeactivity = (RelativeLayout) vi.findViewById(R.id.rl_typeactivity);
        ll_container = (LinearLayout) vi.findViewById(R.id.ll_container);
        tv_title = (TextView) vi.findViewById(R.id.tv_title);
        tv_typeactivitysummary = (TextView) vi.findViewById(R.id.tv_typeactivitysummary);
        tv_monitor = (TextView) vi.findViewById(R.id.tv_monitor);
        tv_date = (TextView) vi.findViewById(R.id.tv_date);
        tv_category = (TextView) vi.findViewById(R.id.tv_category);
        ll_category = (LinearLayout) vi.findViewById(R.id.ll_category);

    }

    /**
     * Receives the clicked view and the adapter position of its row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        mItemClickListener.onItemClick(v, getPosition());
    }

}
