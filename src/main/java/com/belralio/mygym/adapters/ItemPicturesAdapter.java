/*
 * Supplies rows for an AdapterView from a list of ItemPictures, each row being a
 * list_item_pictures layout with one image. getView reuses the recycled row when one is passed in
 * and inflates a new one otherwise. It then asks an ImageLoader to show a thumbnail whose URL is
 * the linkthumbnailpictures string resource followed by the item's title.
 */
package com.belralio.mygym.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.ImageLoader;

import java.util.ArrayList;

public class ItemPicturesAdapter extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<ItemPictures> items;
    private static final String appDirectory = Environment.getExternalStorageDirectory() + "";
    private Typeface font_icons;

    public ItemPicturesAdapter(Activity activity, ArrayList<ItemPictures> items) {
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

        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied; the AdapterView supplies its own.
            vi = inflater.inflate(R.layout.list_item_pictures, null);
        }
        Context context = vi.getContext();
        font_icons = Typeface.createFromAsset(context.getAssets(), "mybitacoras.ttf");

        ItemPictures item = items.get(position);

        int id = item.getId();
        String rutaimagen = item.getRutaImagenPictures();

        ImageView iv_pictures = (ImageView) vi.findViewById(R.id.iv_pictures);

        int ivIcon = activity.getResources().getIdentifier(item.getRutaImagenPictures(), null, activity.getPackageName());

        int loader = R.drawable.loader;
        // Any exception while building the URL or handing it to the loader is printed, and the row
        // is still returned with whatever image it already held.
        try {
            // The URL is built from the title, not from the image path field.
            String image_url = activity.getResources().getString(R.string.linkthumbnailpictures) + item.getTitlePictures();

            ImageLoader imgLoader = new ImageLoader(activity.getApplicationContext(), 100);
            imgLoader.DisplayImage(image_url, loader, iv_pictures);
            iv_pictures.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }



        return vi;
    }
}
