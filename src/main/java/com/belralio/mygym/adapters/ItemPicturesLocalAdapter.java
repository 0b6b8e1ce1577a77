/*
 * Grid adapter in which each cell inflates list_item_pictureslocal the first time and reuses
 * convertView afterwards. Every getView call decodes the item's Base64 text into a bitmap on the
 * calling thread, with no caching. getItemId returns each picture's own stored id rather than its
 * position.
 */
package com.belralio.mygym.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belralio.mygym.R;

import java.util.ArrayList;

/**
 * Grid adapter for the local's pictures, each stored as Base64 text.
 */
public class ItemPicturesLocalAdapter extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<ItemPicturesLocal> items;

    public ItemPicturesLocalAdapter(Activity activity, ArrayList<ItemPicturesLocal> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled cell keeps its inflated layout, so only the picture is replaced.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_pictureslocal, null);
        }

        ItemPicturesLocal item = items.get(position);
        ImageView iv_pictures = (ImageView) vi.findViewById(R.id.iv_pictures);
        // Bad Base64 is only logged; the row is returned without its picture.
        try {
            byte[] decodedString = Base64.decode(item.getRutaImagenPictures(), Base64.DEFAULT);
            // Valid Base64 that is not an image gives a null bitmap, which clears a reused cell
            // instead of throwing.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            iv_pictures.setImageBitmap(decodedByte);
        } catch (Exception e) {
            // When decoding throws, a reused cell keeps the picture it showed before.
            e.printStackTrace();
        }
        return vi;
    }
}
