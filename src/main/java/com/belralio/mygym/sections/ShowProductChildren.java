/*
 * Shows one product read from the local SQLite database. onCreateView reads idwebProduct and
 * fromofert, binds the views and fonts, records the section, then calls listProduct. listProduct
 * reads the product's row and shows or hides each text view depending on whether its value is
 * empty or "null". When a network is connected or connecting, it also loads the "&"-separated
 * thumbnails into iv_product and a grid whose items open a zoomable full-screen WebView. The share
 * and shopping views open WebView dialogs; the shopping one reads the static urlstore and ofert,
 * so the last product listed sets them for every instance.
 */
package com.belralio.mygym.sections;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemPicturesProducts;
import com.belralio.mygym.adapters.ItemPicturesProductsAdapter;
import com.belralio.mygym.utils.GridViewExpandable;
import com.belralio.mygym.utils.ImageLoader;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;

import it.neokree.materialtabs.MaterialTabHost;

import java.util.ArrayList;

public class ShowProductChildren extends Fragment {


    private static final String TAG = "ShowProductChildren";

    private Context context;

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;

    private MaterialTabHost tabHost;

    private static SharedPreferences configuracion;

    private View rootView;

    /**
     * Static, so if the arguments are missing the previous product's id remains; a missing key
     * yields -1, which the query below treats as an ordinary id.
     */
    private static Long idwebProduct = null;
    private boolean fromofert;
    private static Resources r;
    private static int NUM_PAGES = 2;

    /**
     * Captured once in listProduct; the shopping click checks this stored snapshot, not the
     * network state at click time.
     */
    private static NetworkInfo netInfo;

    private GridViewExpandable gv_pictures;

    public TextView tv_title;
    public TextView tv_description;
    public TextView tv_description2;
    public TextView tv_price;
    public TextView tv_price2;
    public TextView tv_resume;
    public TextView tv_share;
    public TextView tv_shopping;
    private Typeface font_icons;
    private Typeface font_title;

    /**
     * Static product id that the share click reads through the class, so it reflects the last
     * product listed.
     */
    private static String idweb;
    public ImageView iv_product;
    private static String urlstore;
    private static String ofert;


    public ShowProductChildren() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        try {
            // Without arguments getArguments() returns null and the exception is caught; fromofert
            // stays false and idwebProduct keeps its previous static value (initially null).
            idwebProduct = getArguments().getLong("idwebProduct", -1);
            fromofert = getArguments().getBoolean("fromofert", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = inflater.inflate(R.layout.fragment_child_productshow, container, false);

        context = container.getContext();

        r = context.getResources();

        // Icon and title fonts come from the app's assets and are applied in listProduct, so they
        // must load before it runs.
        font_icons = Typeface.createFromAsset(r.getAssets(), "mybitacoras.ttf");
        font_title = Typeface.createFromAsset(r.getAssets(), "anton.ttf");


        setRetainInstance(true); // Keep the fragment instance across configuration changes



        iv_product = (ImageView) rootView.findViewById(R.id.iv_product);

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_description = (TextView) rootView.findViewById(R.id.tv_description);
        tv_price =  (TextView) rootView.findViewById(R.id.tv_price);
        tv_price2 =  (TextView) rootView.findViewById(R.id.tv_price2);
        tv_description2 = (TextView) rootView.findViewById(R.id.tv_description2);
        tv_share = (TextView) rootView.findViewById(R.id.tv_share);
        tv_shopping = (TextView) rootView.findViewById(R.id.tv_shopping);
        tv_resume = (TextView) rootView.findViewById(R.id.tv_resume);

        gv_pictures = (GridViewExpandable) rootView.findViewById(R.id.gv_images);



        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", TAG);
        editor.commit();

        // Needs the views and fonts bound above, since it writes to them directly.
        listProduct(context);

        return rootView;
    }


    @Override
    public void onResume()
    {
        super.onResume();


    }



    /**
     * Picks the table by fromofert, copies the matching row into locals and the static idweb,
     * urlstore and ofert, then configures the views and click handlers. The database is closed
     * before returning, so the listeners use only the copied values.
     */
    public void listProduct(final Context context) {

        // These defaults remain when no row matches: the title and description views get empty
        // text, while price, price2, resume, share and shopping are hidden.
        String showbasket = "";
        String showfacebook = "";

        String title = "";
        String description = "";
        String description2 = "";
        String price = "";
        String price2 = "";
        String resume = "";
        String images = "";

        Cursor c;

        //Open the db
        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();

        if (fromofert) {
            // The id is concatenated into the SQL; with a null id the text becomes "idweb = null",
            // which SQL matches to no row.
            c = db.rawQuery(" SELECT * FROM Productsfromofert WHERE idweb = " + idwebProduct, null);
        } else {
            c = db.rawQuery(" SELECT * FROM Products WHERE idweb = " + idwebProduct, null);
        }
        // The loop overwrites the locals for every row, so if several rows share the id, the last
        // one wins; the counter i is never read.
        if (c.moveToFirst()) {
            //Nos aseguramos de que exista al menos un registro
            int i = 1;

            while (!c.isAfterLast()) {

                c.getLong(c.getColumnIndex("_id"));
                // Prefixing "" turns a NULL column into the text "null", which is why the checks
                // below compare against "null".
                idweb = "" + c.getString(c.getColumnIndex("idweb"));
                title = "" + c.getString(c.getColumnIndex("title"));
                description = "" + c.getString(c.getColumnIndex("description"));
                description2 = "" + c.getString(c.getColumnIndex("description2"));
                price = "" + c.getString(c.getColumnIndex("price"));
                price2 = "" + c.getString(c.getColumnIndex("price2"));
                resume = "" + c.getString(c.getColumnIndex("resume"));
                images = "" + c.getString(c.getColumnIndex("images"));
                ofert = "" + c.getString(c.getColumnIndex("ofert"));
                urlstore = "" + c.getString(c.getColumnIndex("urlstore"));
                showbasket = "" + c.getString(c.getColumnIndex("showbasket"));
                showfacebook = "" + c.getString(c.getColumnIndex("showfacebook"));

                i = i + 1;
                c.moveToNext();
            }
        }


        // A NULL title or description leaves its view empty.
        if (!title.equals("null")) {
            tv_title.setText(title.toUpperCase());
        }
        tv_title.setTypeface(font_title);
        if (!description.equals("null")) {
            tv_description.setText(description);
        }
        // Unlike the title and description, description2 also skips empty strings, but its view
        // stays visible either way.
        if ((!description2.equals("")) && (!description2.equals("null"))) {
            tv_description2.setText(description2);
        }
        // Price, price2 and resume hide their views when the value is empty or "null", so layout
        // space is not left for them.
        if ((!price.equals("")) && (!price.equals("null"))) {
            tv_price.setText(price);
        } else {
            tv_price.setVisibility(View.GONE);
        }
        if ((!price2.equals("")) && (!price2.equals("null"))) {
            tv_price2.setText(price2);
        } else {
            tv_price2.setVisibility(View.GONE);
        }
        if ((!resume.equals("")) && (!resume.equals("null"))) {
            tv_resume.setText(resume);
        } else {
            tv_resume.setVisibility(View.GONE);
        }
        // showfacebook controls tv_share and showbasket controls tv_shopping; only the value "1"
        // shows them.
        if ((showfacebook.equals("1")) && (!showfacebook.equals("null"))) {
            tv_share.setVisibility(View.VISIBLE);
        } else {
            tv_share.setVisibility(View.GONE);
        }

        if ((showbasket.equals("1")) && (!showbasket.equals("null"))) {
            tv_shopping.setVisibility(View.VISIBLE);
        } else {
            tv_shopping.setVisibility(View.GONE);
        }

        tv_share.setTypeface(font_icons);
        tv_shopping.setTypeface(font_icons);

        final ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo may return null when no network exists, which the checks treat as
        // offline.
        netInfo = cm.getActiveNetworkInfo();

        final ArrayList<ItemPicturesProducts> taskNameList = new ArrayList<>();
        final ArrayList<String> image_urlArray = new ArrayList<>();

        final int loader = R.drawable.loader;

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            String allimages = images;
            //Image names are separated by "&"; the first one is shown as the main product image
            String[] allimages_array = TextUtils.split(allimages, "&");
            // Each name builds a thumbnail URL under files/productsimages/thumbnail/; the first is
            // loaded into iv_product even if empty. Empty names stay out of both lists, so for
            // "a.jpg&&b.jpg" the grid and image_urlArray both hold a.jpg at 0 and b.jpg at 1.
            for (int i = 0; i < allimages_array.length; i++) {
                ImageLoader imgLoader = new ImageLoader(context, 100);
                final String image_url = context.getResources().getString(R.string.linkwebapp) + "files/productsimages/thumbnail/" + allimages_array[i];
                if (i == 0) {
                    ImageView image_view = iv_product;

                    try {
                        imgLoader.DisplayImage(image_url, loader, image_view);
                        image_view.invalidate();
                    } catch (Exception e) {
                        iv_product.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                if (!allimages_array[i].equals("")) {
                    taskNameList.add(new ItemPicturesProducts(0, "", allimages_array[i]));
                    image_urlArray.add(image_url);
                }

            }

            ItemPicturesProductsAdapter adapter = new ItemPicturesProductsAdapter((Activity) context, taskNameList);

            if (taskNameList != null) {
                // The adapter is set only when there is at least one image, but the click listener
                // is attached regardless.
                if (taskNameList.size() > 0) {
                    gv_pictures.setAdapter(adapter);
                }

                gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    private String pathNameWptSelected;

                    @Override
                    public void onItemClick(AdapterView parent, View view, final int position, long id) {

                        //Tenemos que llamar a una viesta completa de toda la pantalla de la imagen y con el evento toquetear en la imagen
                        //para poder mover la imagen, zoom, etc

                        Dialog dialogfull = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialogfull.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialogfull.setContentView(R.layout.photofullsize);

                        WebView wv = (WebView) dialogfull.findViewById(R.id.webview);
                        wv.getSettings().setSupportZoom(true);
                        wv.getSettings().setBuiltInZoomControls(true);
                        wv.getSettings().setLoadWithOverviewMode(true);
                        wv.getSettings().setUseWideViewPort(true);

                        // loadData percent-decodes its data, so "100%25" becomes width:100%; the
                        // grid position indexes image_urlArray, which matches the grid order.
                        wv.loadData("<html><head><style type='text/css'>body{margin:auto auto;text-align:center;background:#000000} img{width:100%25;} </style></head><body><img src='" + image_urlArray.get(position) + "'/></body></html>", "text/html", "UTF-8");

                        dialogfull.show();
                    }
                });
            }
        } else {
            // Offline, the main image is hidden and the grid gets no adapter or listener.
            iv_product.setVisibility(View.GONE);
        }

        // An empty or NULL images column hides the main image even when online.
        if ((images.equals("") || (images.equals("null")))) {
            iv_product.setVisibility(View.GONE);
        }


        // Closed before the listeners are attached; the listeners read only values copied from the
        // row.
        c.close();
        db.close();




        // Sharing needs a network at listing time; offline, tv_share is hidden even if
        // showfacebook was "1".
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.wvshare);
                    WebView webView = (WebView) dialog.findViewById(R.id.wv_share);

                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning false keeps every navigation inside this WebView instead
                            // of handing it to another app.
                            return false;
                        }


                    });
                    // When the resource string test equals "ok", the general share page loads;
                    // otherwise the share page for the static idweb loads.
                    if (context.getResources().getString(R.string.test).equals("ok")) {
                        webView.loadUrl(context.getResources().getString(R.string.linkwebapp) + "shareapp.php?i=1");
                    } else {
                        webView.loadUrl(context.getResources().getString(R.string.linkwebapp) + "shareproduct.php?idproduct=" + ShowProductChildren.idweb + "&i=1");
                    }

                    // Always logs the product share URL, even when the general page was loaded
                    // instead.
                    Log.e(TAG, context.getResources().getString(R.string.linkwebapp) + "shareproduct.php?idproduct=" + ShowProductChildren.idweb + "&i=1");
                    dialog.show();
                }
            });
        }else{
            tv_share.setVisibility(View.GONE);
        }


        // tv_shopping gets a listener only when urlstore holds a value; its visibility is set
        // earlier from showbasket.
        if ((urlstore != null) && (!urlstore.equals("")) && (!urlstore.equals("null"))) {
            tv_shopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tests the netInfo snapshot taken in listProduct; the live connection is not
                    // checked again.
                    if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                        final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_DarkActionBar);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.wvshare);
                        WebView webView = (WebView) dialog.findViewById(R.id.wv_share);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setAppCacheEnabled(true);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                        webView.setBackgroundColor(Color.TRANSPARENT);
                        webView.setWebViewClient(new WebViewClient() {

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }

                            @Override
                            public void onReceivedError(final WebView view, final int errorCode, final String description,
                                                        final String failingUrl) {

                                // Any load error closes the dialog and shows the shopping-error
                                // message instead of a broken page.
                                dialog.dismiss();
                                Utils.message(context, context.getResources().getString(R.string.errorurlshopping));

                            }


                        });
                        // urlstore is read at click time from the static field, so another product
                        // listed since then changes where this button goes; an empty value falls
                        // back to the weburl resource.
                        String urlshopping = "" + ShowProductChildren.urlstore;
                        if (urlshopping.equals("")) {
                            urlshopping = context.getResources().getString(R.string.weburl);
                        }
                        // The security-code resource goes in as sc and the static ofert as p,
                        // after the store URL.
                        webView.loadUrl(urlshopping + "?sc=" + context.getResources().getString(R.string.securitycode) + "&p=" + ofert);

                        dialog.show();
                    } else {
                        Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                    }
                }
            });
        }


    }



}
