/*
 * Binds ItemAlbums entries into RecyclerView rows and opens an album when its row is tapped.
 * onCreateViewHolder inflates list_item_albums into an ItemAlbumsViewHolder. onBindViewHolder
 * fills that holder's picture, title and description and installs a click listener tied to the
 * bound item. On a tap with a network available, the album's title, type and web id go into a
 * Bundle for a new ShowPictures fragment, which the hosting drawer activity then shows; without a
 * network a message is shown instead. The constructor reads the stored e-mail preference and
 * builds a folder path under external storage.
 */
package com.belralio.mygym.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belralio.mygym.R;
import com.belralio.mygym.sections.ShowPictures;
import com.belralio.mygym.utils.Utils;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.ArrayList;

public class ItemAlbumsAdapterRec extends RecyclerView.Adapter<ItemAlbumsViewHolder> implements View.OnClickListener
{
private Context context;
private String pathName;
private final String local_name;
private final String appDirectory;
private static String prf_email;

private long fromteam = 0;
private ArrayList<ItemAlbums> items;

public ItemAlbumsAdapterRec(Context context, ArrayList<ItemAlbums> items) {
        this.context = context;
        this.items = items;
        SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
    prf_email = ""+ configuracion.getString("prf_email", "");


        local_name = context.getString(R.string.local_name);
        appDirectory = Environment.getExternalStorageDirectory() + "/"+local_name+"/";

        }

@Override
public ItemAlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the RecyclerView without being added to it here; the RecyclerView adds it itself.
            View v = layoutInflater.inflate(R.layout.list_item_albums, parent, false);

            ItemAlbumsViewHolder viewHolder = new ItemAlbumsViewHolder(context, v);
            return viewHolder;
        }

@Override
public void onBindViewHolder(final ItemAlbumsViewHolder viewHolder, int position) {

        //obtain info from item
        final ItemAlbums item = items.get(position);
        String image = item.getImage();

        try {
        // A malformed Base64 string throws and is only logged, and the holder's image view then
        // keeps what it showed for the previous row.
        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        viewHolder.iv_pictures.setImageBitmap(decodedByte);
        viewHolder.iv_pictures.invalidate();
        }catch (Exception e){
        e.printStackTrace();
        }

        String title = item.getTitle();
        viewHolder.tv_title.setText("" + title);


    // A null description empties the text in the holder.
    if (item.getDescription() != null) {
        viewHolder.tv_description.setText("" + item.getDescription());
    } else {
        viewHolder.tv_description.setText("");
    }


        //click items in the albums: open the album pictures when online
        viewHolder.setClickListener(new ItemAlbumsViewHolder.ClickListener() {
@Override
public void onClick(View v, int pos, boolean isLongClick) {

// get the connectivity manager
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is no active network, or one that is neither connected nor connecting.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        Bundle bundle = new Bundle();
        // The title is sent twice, under both the album key and the title key.
        bundle.putString("album", item.getTitle());
        bundle.putString("title", item.getTitle());
        bundle.putString("albumtype", item.getType());
        bundle.putString("albumidweb", item.getIdweb());

        ShowPictures fragobj = new ShowPictures();
        fragobj.setArguments(bundle);
        // This cast requires the adapter to have been built with a MaterialNavigationDrawer
        // activity as its context; any other context throws ClassCastException on the first tap
        // made while online.
        MaterialNavigationDrawer parent = (MaterialNavigationDrawer) context;
        parent.setFragmentChild(fragobj, item.getTitle());
        } else {
        Utils.message(context,
        context.getResources().getString(R.string.youneedinternet));
        }

        }
        });


        }

@Override
public void onClick(View v) {

        }

@Override
public int getItemCount() {
        return items.size();
        }


public long getItemId(int position) {
        // Returns the item's stored id; RecyclerView uses it only when stable ids are enabled.
        return items.get(position).getId();
        }



        }
