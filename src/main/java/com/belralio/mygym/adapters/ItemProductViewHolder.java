/*
 * Holds the views of one list_item_product row. They are looked up once when the row is inflated,
 * so ItemProductAdapterRec can set the image, title, prices, summary and arrow icon on each bind.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.R;

public class ItemProductViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    public ImageView iv_product;
    public TextView tv_title;
    public TextView tv_description;
    public TextView tv_description2;
    public TextView tv_price;
    public TextView tv_price2;
    public TextView tv_resume;
    public TextView tv_arrowright;
    public Button bt_shopping;
    public Button bt_share;

    /**
     * Each id must exist in list_item_product. A view that is not found leaves its field null, and
     * the bind that uses it fails.
     */
    public ItemProductViewHolder(Context context, View vi) {
        super(vi);
        this.context = context;
        iv_product = (ImageView) vi.findViewById(R.id.iv_product);
        tv_title = (TextView) vi.findViewById(R.id.tv_title);

        tv_description = (TextView) vi.findViewById(R.id.tv_description);
        tv_price = (TextView) vi.findViewById(R.id.tv_price);
        tv_price2 = (TextView) vi.findViewById(R.id.tv_price2);
        tv_resume = (TextView) vi.findViewById(R.id.tv_resume);
        tv_arrowright = (TextView) vi.findViewById(R.id.tv_arrowright);

    }

}
