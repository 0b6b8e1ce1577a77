/*
 * Binds a list of category entries to card rows in a RecyclerView, inflating
 * list_item_categoryproduct and filling an ItemCategoryProductViewHolder for each position. The
 * constructor reads the default shared preferences, builds a directory path on external storage
 * and loads two asset typefaces once, so each bind only reuses them. onBindViewHolder decodes each
 * entry's base64 image. On Lollipop and later it shows the full bitmap; on older releases it
 * scales the bitmap to the screen width, crops it to a 150-pixel band and wraps it in rounded
 * corners. Row ids come from each entry's getId.
 */
package com.belralio.mygym.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.RoundCornersDrawable;

import java.util.ArrayList;

public class ItemCategoryProductAdapterRec extends RecyclerView.Adapter<ItemCategoryProductViewHolder> {
    private static final String TAG = ItemCategoryProductAdapterRec.class.getSimpleName();

    /**
     * Static, so each new adapter overwrites the value that every instance of this class sees; ""
     * is used when the preference is missing.
     */
    private static String prf_email;
    private static String appDirectory = "";

    private ArrayList<ItemCategoryProduct> items;
    private Context context;

    /**
     * Falls back to 0 when the preference has never been stored.
     */
    private final long prf_userBitacoraId;
    private final String local_name;
    private final Resources r;
    private final Typeface font_icons;
    private final Typeface font_title;

    private NetworkInfo netInfo;
    private String pathName;

    private long timeInMilliseconds;
    private long fromteam = 0;

    public ItemCategoryProductAdapterRec(Context context, ArrayList<ItemCategoryProduct> items) {
        super();

        this.context = context;
        this.items = items;

        this.r = context.getResources();

        SharedPreferences configuracion= PreferenceManager.getDefaultSharedPreferences(context);
        prf_email = "" + configuracion.getString("prf_email","");
        prf_userBitacoraId = configuracion.getLong("prf_userBitacoraId",0);

        local_name = context.getString(R.string.local_name);
        appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";

        // Both typefaces are created once per adapter here, so binding a row only assigns them and
        // never reads the assets again.
        this.font_icons = Typeface.createFromAsset(r.getAssets(), "mybitacoras.ttf");
        this.font_title = Typeface.createFromAsset(r.getAssets(), "anton.ttf");
    }

    @Override
    public ItemCategoryProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_categoryproduct, parent, false);

        ItemCategoryProductViewHolder viewHolder = new ItemCategoryProductViewHolder(context, view);

        return viewHolder;
    }

    @TargetApi(13)
    @Override
    public void onBindViewHolder(ItemCategoryProductViewHolder viewHolder, int position) {
        // The list is the one the caller passed in, not a copy, so the caller must notify the
        // adapter after changing it.
        ItemCategoryProduct item = items.get(position);

        String pathName = item.getImagebase64();

        //Check if have image, if don't have hidde the image
        if (!pathName.equals("null")) {
            if (!pathName.equals("")) {
                //decode base64 string to image
                viewHolder.iv_category.setVisibility(View.VISIBLE);
                try {
                    // A decoding failure lands in the catch below, which hides the image view. If
                    // the bytes are not an image, decodedByte is null and the older-device path
                    // throws there.
                    byte[] decodedString = Base64.decode(pathName, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    Drawable decodedByteDrawable = new BitmapDrawable(r, decodedByte);

                    // From Lollipop on, the decoded bitmap is shown at full size with no scaling,
                    // cropping or rounding; everything in the else branch runs only on older
                    // releases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        viewHolder.iv_category.setImageDrawable(decodedByteDrawable);
                    }else {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        Point size = new Point();

                        // Some old devices lack Display.getSize, which raises NoSuchMethodError,
                        // so the deprecated width and height getters fill the point instead.
                        try {
                            display.getSize(size);
                        } catch (java.lang.NoSuchMethodError ignore) { // Older device
                            size.x = display.getWidth();
                            size.y = display.getHeight();
                        }

                        final int width = size.x - 20;
                        final int height = size.y;

                        final int maxSize = width;
                        final int inWidth = decodedByte.getWidth();
                        final int inHeight = decodedByte.getHeight();

                        final int outWidth;
                        final int outHeight;

                        // The longer side is set to maxSize and the other side keeps the aspect
                        // ratio through integer division. For example, a 720-pixel-wide screen
                        // gives maxSize 700, so a 1400x1000 image becomes 700x500 and a 600x900
                        // image becomes 466x700.
                        if (inWidth > inHeight) {
                            outWidth = maxSize;
                            outHeight = (inHeight * maxSize) / inWidth;
                        } else {
                            outHeight = maxSize;
                            outWidth = (inWidth * maxSize) / inHeight;
                        }

                        //Crop image
                        Bitmap bitmapResized = Bitmap.createScaledBitmap(decodedByte, outWidth, outHeight, false);

                        // Bitmaps taller than 150 pixels are cut to a centred 150-pixel strip. For
                        // the 700x500 case, the strip starts at (500-150)/2 = 175.
                        if (outHeight > 150) {
                            bitmapResized = Bitmap.createBitmap(bitmapResized, 0, (outHeight-150)/2, outWidth, 150);      // xcoord, ycoords, width, height
                        }

                        RoundCornersDrawable round = new RoundCornersDrawable(
                                bitmapResized,
                                r.getDimension(R.dimen.cardview_categoryproducts_radius),
                                0
                        );

                        // Turned off so that on these older releases the card does not add inner
                        // padding around an image that is already rounded.
                        viewHolder.card_view.setPreventCornerOverlap(false);

                        if (Build.VERSION.SDK_INT >= 16) {
                            viewHolder.iv_category.setImageDrawable(round);
                        } else {
                            viewHolder.iv_category.setImageDrawable(round);
                        }
                    }
                } catch (Exception e) {
                    viewHolder.iv_category.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }else{
                viewHolder.iv_category.setVisibility(View.GONE);
            }
        }else{
            viewHolder.iv_category.setVisibility(View.GONE);
        }

        // The "" prefix turns a null title into the text "null" instead of passing null to
        // setText.
        viewHolder.tv_title.setText("" + item.getTitle());
        viewHolder.tv_title.setTypeface(font_title);
        viewHolder.tv_description.setText(item.getDescription());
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
