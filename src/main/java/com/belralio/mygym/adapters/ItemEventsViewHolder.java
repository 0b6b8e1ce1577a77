/*
 * Holds references to the views of one event row, looked up once by id so the adapter can set
 * text, visibility and listeners on each bind without searching the layout again. It also declares
 * a row click callback interface; its own onClick forwards the clicked view and the holder's
 * position to mItemClickListener.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.mygym.R;

public class ItemEventsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Callback that receives the clicked view and the holder's position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Must be assigned before onClick runs, because onClick calls it directly.
     */
    private OnItemClickListener mItemClickListener;

    private Context context;

    //se declaran los objetos
    public final ImageView iv_events;
    public final TextView tv_eventtitle;
    public final TextView tv_eventtitleinimage;
    public final TextView tv_eventdate;
    public final TextView tv_eventplace;
    public final TextView tv_eventdescription;
    public final TextView tv_eventresume;
    public final TextView tv_link;
    public final TextView tv_therearemoreinfo;
    public final TextView tv_share;
    public final Button bt_bookingevent;
    /**
     * Not final, unlike the other views; the adapter sets or clears its click listener on every
     * bind.
     */
    public LinearLayout ll_event;


    public ItemEventsViewHolder(Context context, View vi) {
        super(vi);

        this.context = context;

        iv_events = (ImageView) vi.findViewById(R.id.iv_events);
        tv_eventtitle = (TextView) vi.findViewById(R.id.tv_eventtitle);
        tv_eventtitleinimage = (TextView) vi.findViewById(R.id.tv_eventtitleinimage);
        tv_eventdate = (TextView) vi.findViewById(R.id.tv_eventdate);
        tv_eventplace = (TextView) vi.findViewById(R.id.tv_eventplace);
        tv_eventdescription = (TextView) vi.findViewById(R.id.tv_eventdescription);
        tv_eventresume = (TextView) vi.findViewById(R.id.tv_eventresume);
        tv_link = (TextView) vi.findViewById(R.id.tv_link);
        tv_therearemoreinfo = (TextView) vi.findViewById(R.id.tv_therearemoreinfo);
        tv_share = (TextView) vi.findViewById(R.id.tv_share);
        bt_bookingevent = (Button) vi.findViewById(R.id.bt_bookingevent);
        ll_event = (LinearLayout) vi.findViewById(R.id.ll_event);
    }

    /**
     * getPosition is read at click time, so the callback receives the row's current position
     * rather than the position it had when the holder was created.
     */
    @Override
    public void onClick(View v) {
        mItemClickListener.onItemClick(v, getPosition());
    }
}
