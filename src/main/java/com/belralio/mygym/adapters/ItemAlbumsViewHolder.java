/*
 * Holds the three views of an album row and passes taps on the whole row to a listener that the
 * adapter sets, along with the row's position and false for the long-click flag.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.R;

public class ItemAlbumsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private Context context;
    private ClickListener clickListener;



    public final ImageView iv_pictures;
    public final TextView tv_title;
    public final TextView tv_description;



    public ItemAlbumsViewHolder(Context context, View vi) {
        super(vi);
        this.context = context;
        this.iv_pictures = (ImageView) vi.findViewById(R.id.iv_pictures);
        this.tv_title = (TextView) vi.findViewById(R.id.tv_title);
        this.tv_description = (TextView) vi.findViewById(R.id.tv_description);

    }

    public interface ClickListener
    {
        void onClick(View v, int pos, boolean isLongClick);
    }
    /**
     * The holder registers itself as the row's click handler only here, so taps reach onClick only
     * after a listener has been set.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it reflects where the row sits now rather than
        // where it was bound.
        clickListener.onClick(v, getPosition(), false);
    }

}
