/*
 * Keeps direct references to the views of one category row, looked up once when the row is
 * inflated, so the adapter can fill them on every bind without searching the layout again.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.R;

public class ItemCategoryProductViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    //se declaran los objetos
    public ImageView iv_category;
    public TextView tv_title;
    public TextView tv_description;
    public TextView tv_totalproducts;
    /**
     * The adapter turns off corner overlap prevention on this card when it rounds the image itself
     * on older releases.
     */
    public CardView card_view;
    public TextView tv_arrowright;

    public ItemCategoryProductViewHolder(Context context, View vi) {
        super(vi);

        this.context = context;

        // The ids must exist in the inflated layout, because the adapter uses these fields
        // directly while binding.
        iv_category = (ImageView) vi.findViewById(R.id.iv_category);
        tv_title = (TextView) vi.findViewById(R.id.tv_title);
        tv_description = (TextView) vi.findViewById(R.id.tv_description);
        tv_totalproducts = (TextView) vi.findViewById(R.id.tv_totalproducts);
        card_view = (CardView) vi.findViewById(R.id.card_view);
        tv_arrowright = (TextView) vi.findViewById(R.id.tv_arrowright);

    }
}
