/*
 * Binds ItemProduct entries to list_item_product rows in a RecyclerView. The constructor reads the
 * stored email and user id from the default shared preferences. It also loads two asset fonts
 * once, which every bind reuses for the title and the arrow icon. Each bind checks the network
 * state first. The thumbnail is requested from the web app only while a connection is up and the
 * image field holds more than one "&"-separated part; otherwise the image view is hidden.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.ImageLoader;

import java.util.ArrayList;

public class ItemProductAdapterRec extends RecyclerView.Adapter<ItemProductViewHolder> {

    private static final String TAG = ItemProductAdapterRec.class.getSimpleName();
    private Context context;
    private ArrayList<ItemProduct> items;
    private String pathName;
    /**
     * Static and reassigned in each constructor call, so all instances see the directory set by
     * the latest one.
     */
    private static String appDirectory = "";
    private final String local_name;
    private long fromteam =0;
    private static String prf_email;
    private final long prf_userBitacoraId;
    private NetworkInfo netInfo;
    private final Resources r;
    private final Typeface font_icons;
    private final Typeface font_title;
    private long timeInMilliseconds;

    public ItemProductAdapterRec(Context context, ArrayList<ItemProduct> items) {
        this.context = context;
        this.items = items;

        r = context.getResources();
        SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        prf_email = "" + configuracion.getString("prf_email", "");
        // Defaults to 0 when no user id has been saved.
        prf_userBitacoraId = configuracion.getLong("prf_userBitacoraId", 0);

        local_name = context.getString(R.string.local_name);
        appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";

        // Both fonts are created once here, so binding rows does not load them again.
        font_icons = Typeface.createFromAsset(r.getAssets(),"mybitacoras.ttf");

        font_title = Typeface.createFromAsset(r.getAssets(),"anton.ttf");
    }
    @Override
    public ItemProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_product, parent, false);
        ItemProductViewHolder viewHolder = new ItemProductViewHolder(context,v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemProductViewHolder viewHolder, final int position) {

        final ItemProduct item = items.get(position);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null test before
        // asking about the connection.
        netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            // Image names are separated by "&"; the first one is shown as thumbnail
            String[] allimages = TextUtils.split(""+ item.getRutaImagen(),"&");
            // TextUtils.split keeps trailing empty parts. So "a.jpg" alone gives one part and
            // hides the image, while "a.jpg&" gives two and shows a.jpg. A null field becomes
            // "null", which is one part.
            if(allimages.length>1) {

                String firstImage = allimages[0];
                int loader = R.drawable.loader;
                viewHolder.iv_product.setVisibility(View.VISIBLE);
                try {
                    String image_url = context.getResources().getString(R.string.linkwebapp) + "files/productsimages/thumbnail/" + firstImage;

                    ImageLoader imgLoader = new ImageLoader(context, 100);
                    imgLoader.DisplayImage(image_url, loader, viewHolder.iv_product);
                    viewHolder.iv_product.invalidate();
                } catch (Exception e) {
                    // If building the URL or calling the loader throws, the image view is hidden
                    // rather than left showing a previous row's picture.
                    viewHolder.iv_product.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }else{
                viewHolder.iv_product.setVisibility(View.GONE);
            }
        }else{
            viewHolder.iv_product.setVisibility(View.GONE);
        }

        // toUpperCase uses the device's default locale.
        viewHolder.tv_title.setText("" + item.getTitle().toUpperCase());
        viewHolder.tv_title.setTypeface(font_title);
        viewHolder.tv_price.setText("" + item.getPrice());
        viewHolder.tv_price2.setText("" + item.getPrice2());
        viewHolder.tv_resume.setText(item.getResume());

        viewHolder.tv_arrowright.setTypeface(font_icons);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

}
