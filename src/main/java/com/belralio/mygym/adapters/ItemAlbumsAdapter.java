/*
 * Fills each row of a list view from an ItemAlbums entry: a picture decoded from a Base64 string,
 * a frame drawable chosen by the item's marco value, a title, a description, and, for type "11",
 * two extra text views drawn with an icon font. The list widget calls getCount, getItem and
 * getItemId to size and identify rows, and calls getView for each visible row. getView reuses a
 * recycled row view when one is passed in. The activity supplies the layout inflater and the
 * resources for the frame lookup. The items list is read in place, so its current contents decide
 * what each position shows.
 */
package com.belralio.mygym.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.R;

import java.util.ArrayList;

public class ItemAlbumsAdapter extends BaseAdapter {

    private static final String TAG = "ItemAlbumsAdapter";


    private static final String appDirectory = "" + Environment.getExternalStorageDirectory();

    protected Activity activity;
    /**
     * Stored as passed, not copied, so later changes to the list show up here; positions given to
     * the getters must be within its size.
     */
    protected ArrayList<ItemAlbums> items;
    /**
     * Icon typeface, created again from the asset on each getView call and then applied only to
     * the type "11" views.
     */
    private Typeface font_icons;

    public ItemAlbumsAdapter(Activity activity, ArrayList<ItemAlbums> items) {
        this.activity = activity;
        this.items = items;

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The row id is the item's own stored id, not its position in the list.
        return items.get(position).getId();
    }

    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            // A new row is inflated only when the list has no recycled view to hand over. A reused
            // view keeps whatever an earlier row set on it, which is why the type check below sets
            // visibility in both of its branches.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.list_item_albums, null);
            }

        Context context = vi.getContext();
        font_icons = Typeface.createFromAsset(context.getAssets(), "mybitacoras.ttf");

        ItemAlbums item = items.get(position);

        ImageView iv_pictures = (ImageView) vi.findViewById(R.id.iv_pictures);


                    String pathName = item.getImage();
                    String type = item.getType().toString();

                    // Only type "11" rows show the add-image and rounded-box views, both drawn
                    // with the icon font; other rows hide them.
                    if (type.equals("11")) { //si es nuevo album mostrar boton y cuadro
                        TextView tv_addimage = (TextView) vi.findViewById(R.id.tv_addimage);
                        TextView tv_boxrounded = (TextView) vi.findViewById(R.id.tv_boxrounded);

                        tv_addimage.setVisibility(View.VISIBLE);
                        tv_boxrounded.setVisibility(View.VISIBLE);
                        tv_addimage.setTypeface(font_icons);
                        tv_boxrounded.setTypeface(font_icons);
                    } else {
                        vi.findViewById(R.id.tv_addimage).setVisibility(View.GONE);
                        vi.findViewById(R.id.tv_boxrounded).setVisibility(View.GONE);
                    }

                    try {
                        // A malformed Base64 string throws, is only logged, and leaves the image
                        // view as it was. Bytes that are not an image make decodeByteArray return
                        // null, which clears the view.
                        byte[] decodedString = Base64.decode(pathName, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        iv_pictures.setImageBitmap(decodedByte);
                        iv_pictures.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


        // The frame is looked up by name in the app package: a marco of 2 gives "drawable/marco_2"
        // and the id of that resource. The item's value must name an existing drawable, since
        // getIdentifier returns 0 when nothing matches.
        String marco = "drawable/marco_"+item.getMarco();
        int imageResource = activity.getResources().getIdentifier(marco, null, activity.getPackageName());
        ImageView iv_marco = (ImageView) vi.findViewById(R.id.iv_marco);
        Drawable ico_marco = activity.getResources().getDrawable(imageResource);
        iv_marco.setImageDrawable(ico_marco);

        String title = item.getTitle();
        TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
        tv_title.setText("" + title);


                    // A null description empties the text view.
                    if (item.getDescription() != null) {
                        TextView tv_description = (TextView) vi.findViewById(R.id.tv_description);
                        tv_description.setText("" + item.getDescription());
                    } else {
                        ((TextView) vi.findViewById(R.id.tv_description)).setText("");
                    }



        return vi;
    }

}
