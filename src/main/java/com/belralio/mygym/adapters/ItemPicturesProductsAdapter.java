/*
 * Feeds product thumbnails to an AdapterView from a list of ItemPicturesProducts. getView reuses
 * the recycled row or inflates list_item_pictureslocal. It then hands an ImageLoader a URL made of
 * the linkwebapp string resource, the path files/productsimages/thumbnail/ and the item's file
 * name, to be shown in the row's iv_pictures view.
 */
package com.belralio.mygym.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.ImageLoader;

import java.util.ArrayList;

public class ItemPicturesProductsAdapter  extends BaseAdapter{
    private static final String TAG = ItemPicturesProductsAdapter.class.getSimpleName();
    protected Activity activity;
    protected ArrayList<ItemPicturesProducts> items;
    private static final String appDirectory = Environment.getExternalStorageDirectory() + "";

    public ItemPicturesProductsAdapter(Activity activity, ArrayList<ItemPicturesProducts> items) {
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
        // The activity's base context serves both the loader and the string resource lookup.
        Context context = activity.getBaseContext();
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_pictureslocal, null);
        }

        final ItemPicturesProducts item = items.get(position);
        int loader = R.drawable.loader;
        ImageLoader imgLoader = new ImageLoader(context, 100);
        // This is the same thumbnail path that ItemProductAdapterRec uses for a product's first
        // image. For a file name "a.jpg", the URL ends in files/productsimages/thumbnail/a.jpg.
        String image_url = context.getResources().getString(R.string.linkwebapp) + "files/productsimages/thumbnail/" + item.getFileImage();
        ImageView iv_pictures = (ImageView) vi.findViewById(R.id.iv_pictures);
        // Loader failures are printed, and the row is still returned.
        try
        {
            imgLoader.DisplayImage(image_url, loader, iv_pictures);
            iv_pictures.invalidate();
        }catch(Exception e){
            e.printStackTrace();
        }
        return vi;
    }

}
