/*
 * Binds a list of ItemMyActivity entries to cards in a RecyclerView. onCreateViewHolder inflates
 * list_item_myactivity and wraps it in an ItemMyActivityViewHolder. onBindViewHolder then fills
 * that holder from the item at its position: a Base64 image, a background color, title, type,
 * monitor, date and category. Tapping a card's container opens a ShowMyActitivy fragment through
 * the hosting MaterialNavigationDrawer, so the context given to the constructor must be that
 * activity.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belralio.mygym.R;
import com.belralio.mygym.sections.ShowMyActitivy;
import com.belralio.mygym.utils.Utils;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.ArrayList;

public class ItemMyActivityAdapterRec extends RecyclerView.Adapter<ItemMyActivityViewHolder> implements View.OnClickListener {

    private static final String TAG = ItemMyActivityAdapterRec.class.getSimpleName();
    private Context context;
    private ArrayList<ItemMyActivity> items;
    private String pathName;
    private final String appDirectory;
    private final String local_name;
    private long fromteam =0;
    /**
     * The constructor reads this value from the default shared preferences. Because the field is
     * static, all instances share it and the latest construction wins.
     */
    private static String prf_email;

    public ItemMyActivityAdapterRec(Context context, ArrayList<ItemMyActivity> items) {
        this.context = context;
        this.items = items;

        SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        prf_email = "" + configuracion.getString("prf_email", "");

        local_name = context.getString(R.string.local_name);
        // Built from the external storage root and the local_name string resource. It ends in "/"
        // so that file names can be appended directly.
        appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";
    }
    @Override
    public ItemMyActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_myactivity, parent, false);
        ItemMyActivityViewHolder viewHolder = new ItemMyActivityViewHolder(context,v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemMyActivityViewHolder viewHolder, final int position) {
        final ItemMyActivity item = items.get(position);
        // Prefixing "" turns a null path into the text "null", which the check below treats like
        // an empty string. Removing spaces means a value made only of spaces also counts as empty.
        String pathName = "" + item.getRutaImagen().replace(" ","");

        // The image is stored as a Base64-encoded string
        if (!pathName.equals("null") && !pathName.equals("")) {
            try {
                // Each branch sets the visibility because holders are recycled; otherwise a row
                // could keep the image area of an earlier item.
                viewHolder.rl_typeactivity.setVisibility(View.VISIBLE);

                byte[] decodedString = Base64.decode(pathName, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                viewHolder.iv_typeactivity.setImageBitmap(decodedByte);
            }catch (Exception e){
                // A malformed Base64 string makes decode throw IllegalArgumentException, and the
                // image area is then hidden instead of failing the whole bind.
                viewHolder.rl_typeactivity.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } else {
            viewHolder.rl_typeactivity.setVisibility(View.GONE);

        }
        // The color is stored without "#", so "FF5722" is parsed as "#FF5722". An empty or
        // malformed value gives a white card, as CardView has by default.
        viewHolder.card_view.setCardBackgroundColor(Color.WHITE);
        // Resetting to white first matters because a recycled card would otherwise keep the
        // previous item's color when this item's color is empty.
        try {
            if(!item.getColor().equals("")) {
                viewHolder.card_view.setCardBackgroundColor(Color.parseColor("#" +item.getColor()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        viewHolder.tv_title.setText("" + item.getTitle());
        viewHolder.tv_typeactivitysummary.setText("" + item.getTypeactivity());
        // A null monitor becomes "null" here and hides the line, the same as an empty one.
        String monitor = "" + item.getMonitor();
        if (!monitor.equals("null") && !monitor.equals("")) {
            viewHolder.tv_monitor.setVisibility(View.VISIBLE);
            viewHolder.tv_monitor.setText("" + item.getMonitor());
        } else {
            viewHolder.tv_monitor.setVisibility(View.GONE);
        }

        viewHolder.tv_date.setText("" + Utils.getDate(item.getDate(), "d-m-Y"));

        String categorytitle = item.getCategory();
        // Long categories are cut to 38 characters plus "...". A 45-character category shows as 41
        // characters, and one of exactly 40 also becomes 41.
        if (categorytitle.length() >= 40) {
            categorytitle = categorytitle.substring(0, 38) + "...";
        }

        // The emptiness test uses the original category, not the shortened text.
        if (item.getCategory().equals("")) {
            viewHolder.ll_category.setVisibility(View.GONE);
        } else {
            viewHolder.ll_category.setVisibility(View.VISIBLE);
            viewHolder.tv_category.setText("" +categorytitle );
        }

        // The detail fragment receives the item's _id under "position".
        viewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The long id is narrowed to int before it is stored in the bundle.
                    bundle.putInt("position", (int) item.getId());

                    ShowMyActitivy fragobj = new ShowMyActitivy();
                    fragobj.setArguments(bundle);
                    ((MaterialNavigationDrawer) context).setFragmentChild(fragobj, "" + item.getTypeactivity());
             }
         }
        );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id only when stable ids are enabled on the adapter.
        return items.get(position).getId();
    }

    @Override
    public void onClick(View v) {

    }
}
