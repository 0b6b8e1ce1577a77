package com.belralio.mygym.sections;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemProduct;
import com.belralio.mygym.adapters.ItemProductAdapterRec;
import com.belralio.mygym.adapters.ItemSpecialityAdapterRec;
import com.belralio.mygym.adapters.RecyclerItemClickListener;
import com.belralio.mygym.utils.SQLite;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Fragment listing the products of one category from the local Products table, after first
 * refreshing that table from the web service when asked to. State sits in static fields so the
 * static helpers and the download thread can reach it.
 */
public class GetProducts extends Fragment {

    private static final String TAG = "GetProducts";
    private static SharedPreferences configuracion;

    /**
     * Placed unquoted inside the SQL of both Products queries, so it must hold a bare numeric
     * category id.
     */
    public static String idCategoryProducts = "";
    /**
     * When true and a network is available, onCreateView downloads before listing. onResume sets
     * it back to false.
     */
    public static boolean update = false;
    private static RecyclerView rv_productslist;
    private static LinearLayoutManager llmanager;
    private View rootView;
    private Context context;
    private static NetworkInfo netInfo;
    private static Resources r;
    private static ArrayList<ItemProduct> taskProductsList;

    private static String linkwebapp;
    private Typeface font_icons, font_titleinimage;
    private static ItemSpecialityAdapterRec specialityAdapter;
    private static ItemProductAdapterRec productAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments() is null when no Bundle was set. The throw is caught so the fragment still
        // opens with the previous static values.
        try {
            idCategoryProducts = this.getArguments().getString("idCategoryProducts");
            update = this.getArguments().getBoolean("update");
        } catch (Exception e){
            e.printStackTrace();
        }

        context = container.getContext();
        r = context.getResources();
        rootView = inflater.inflate(R.layout.fragment_productslist, container, false);
        setRetainInstance(true);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = cm.getActiveNetworkInfo();
        taskProductsList = new ArrayList<>();
        rv_productslist = (RecyclerView) rootView.findViewById(R.id.rv_productslist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_productslist.setLayoutManager(layoutManager);

        // Records this as the current section and sets updateProducts to false.
        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", "GetProducts");
        editor.putBoolean("updateProducts", false );
        editor.commit();

        font_icons = Typeface.createFromAsset(r.getAssets(), "mybitacoras.ttf");
        font_titleinimage = Typeface.createFromAsset(r.getAssets(), "anton.ttf");


        // Downloads only when asked to and a connection is active or being set up. Otherwise it
        // shows the rows already stored.
        if (update && netInfo != null && netInfo.isConnectedOrConnecting()) {
            getProductsList(rootView);
        } else {
            listProduct(context);
        }


        return rootView;
    }

    /**
     * Downloads the rows for idCategoryProducts on a background thread and, when the server flags
     * a sync, replaces the Products table. It then redraws the list through the handler.
     */
    public static void getProductsList(View view){
        Context context = view.getContext();
        String app_name = context.getResources().getString(R.string.app_name);
        linkwebapp = context.getResources().getString(R.string.linkwebapp) + "utils/getdataCategoryProducts.php";

        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
        dateFormat2.setLenient(false);

        // runs on the UI thread once the download has finished, so it can refresh the list
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    listProduct(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };



        try {
            // the Thread that will be talking to the web service
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpClient client = new DefaultHttpClient();
                    // 1) put together the link to my web service
                    HttpPost post = new HttpPost(linkwebapp);

                    // 5.1) get ready to talk with the database
                    SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
                    SQLiteDatabase db = admin.getWritableDatabase();
                    String lastupdate = "0";

                    // Newest stored timestamp for the category, sent as "today". It stays "0" when
                    // nothing is stored.
                    Cursor c = db.rawQuery(" SELECT today FROM Products WHERE category = " + idCategoryProducts + " ORDER BY today DESC LIMIT 1 ", null);
                    // 5.2) look up the time of the last stored update
                    if (c.moveToFirst()) {
                        lastupdate = c.getString(0);
                        Log.e(TAG, "lastupdate " + lastupdate);
                    }
                    c.close();





                    // 6) start filling out the POST
                    List <NameValuePair> nameValuePairs;
                    nameValuePairs = new ArrayList<NameValuePair>(4);
                    nameValuePairs.add(new BasicNameValuePair("idCategoryProducts", ""+idCategoryProducts) );
                    nameValuePairs.add(new BasicNameValuePair("order", ""+idCategoryProducts) );
                    nameValuePairs.add(new BasicNameValuePair("fromitem", ""+idCategoryProducts));
                    nameValuePairs.add(new BasicNameValuePair("today", lastupdate+""));
                    // 7) we now have this stuff in the HttpPost, we are ready to send the post!

                    String result = "";
                    // 8) main part -- start talking to the server
                    try {
                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                        // this is the point in which we talk to the server.  server sends us a response, we place it in a HttpResponse object
                        HttpResponse response = client.execute(post);
                        // 9) next steps are easy: pass in the http entity and convert it to a String
                        // 9.1) if status code is "ok"
                        if (response.getStatusLine().getStatusCode()==200)
                        {
                            // 9.1.1) we transform the response from the server into a byte array
                            byte[] Bresult = EntityUtils.toByteArray(response.getEntity());
                            // 9.1.2) we transform the byte array into a String.
                            result = new String(Bresult, "UTF-8");

                            // Rows are split on '#' and fields on '|'. The pipe is escaped because
                            // TextUtils.split takes a regular expression. For example,
                            // "1|7|a|b#1|8|c|d" gives two rows.
                            String steps[]=TextUtils.split(result,"#");
                            Log.e(TAG, "SIIIII CONECTA   " + result);
                            int totalRows = steps.length;
                            String[] items = null;



                            // Whole seconds since the epoch, for example 1700000000000 ms / 1000 =
                            // 1700000000. The same value is stored in "today" on every row
                            // inserted by this download.
                            long curMillis = (int) Math.floor(new Date().getTime() / 1000);
                            // An empty answer reads as "0": nothing to replace.
                            items = TextUtils.split(totalRows > 0 ? steps[0] : "0","\\|");
                            // si hay algun resultado borro todo porque acabas de hacer una ACT
                            if(items[0].equals("1")){
                                db.execSQL("DELETE FROM Products ");
                                ContentValues values = new ContentValues();
                                // Queried only to read the column layout. Column 0 is taken as
                                // _id, so column j+1 takes field j+2.
                                c = db.rawQuery(  " SELECT * FROM Products ", null);
                                // 3) get the total columns number
                                int totalColumns = c.getColumnCount();

                                for(int i=0;i < totalRows;i++)
                                {
                                    // _id is the row's position in the response, which lets
                                    // listProduct's ORDER BY _id keep server order.
                                    values.put("_id", i);
                                    // 3.5.3) get the intersection between the line-th row and the j-th column
                                    try {
                                        items = TextUtils.split(steps[i],"\\|");
                                        // An empty row, such as after a trailing '#', is still
                                        // inserted with only _id and today. A row with too few
                                        // fields throws after some columns are set, and the
                                        // partial row is inserted. Empty fields are skipped, so
                                        // those columns keep their defaults.
                                        if(!steps[i].equals("")) {
                                            //2 porque el 0 es el numero de la sincronizacion y el 1 es el id de la consulat
                                            for (int j = 0; j < totalColumns-1; j++) {
                                                if (!items[j+2].equals("")) values.put(c.getColumnName(j + 1), items[j+2]);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // 6.2) put the current unix-timestamp

                                    values.put("today", String.valueOf(curMillis));
                                    // 6.3) we put the whole row in the offline database
                                    db.insert("Products", null, values);
                                    // 6.4) clear the row data
                                    values.clear();
                                }
                                c.close();
                            }



                        }
                        //3.1) cerramos la base de datos
                        db.close();
                        // 9.2) refresh the list on the UI thread
                        mHandler.sendEmptyMessage(0);
                    } catch (UnsupportedEncodingException e1) {
                        Log.w(TAG, "Unsupported Encoding Exception (" + e1.getMessage() + ")");
                    } catch (Exception e) {
                        Log.w(TAG, "Exception (" + e.getMessage() + ") ocurred");
                        // the rows already stored are still shown
                        db.close();
                        mHandler.sendEmptyMessage(0);
                    }

                }
            });
            // 12) here is where we actually start the thread;
            // mHandler serves as a communication mechanism between the
            // thread we created and the UI
            thread.start();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Clears the flag once the fragment is showing. The next onCreateView reads it again from the
     * arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        update = false;
    }

    /**
     * Rebuilds the product list for idCategoryProducts from the database and attaches a new
     * adapter to the RecyclerView from the last onCreateView.
     */
    public static void listProduct(Context context){


        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase databasewritable = admin.getWritableDatabase();
        ArrayList<Long> idwebProduct = new ArrayList<Long>();
        ArrayList<String> titleProduct = new ArrayList<String>();

        taskProductsList.clear();
        Cursor c;
        c = databasewritable.rawQuery(  " SELECT * FROM Products WHERE category = " + idCategoryProducts + " ORDER BY _id ", null);
        int i = 1;
        if (c.moveToFirst()) {
            //id, idweb, title, resume, price, price2, images
            while (c.isAfterLast() == false) {
                long id = c.getLong(c.getColumnIndex("_id"));
                String idweb = c.getString(c.getColumnIndex("idweb"));
                String title = c.getString(c.getColumnIndex("title")) + "";
                String price = c.getString(c.getColumnIndex("price"));
                String price2 = c.getString(c.getColumnIndex("price2"));
                String resume = c.getString(c.getColumnIndex("resume"));
                String images = c.getString(c.getColumnIndex("images"));

                // A null title column becomes the text "null" through the concatenation above,
                // hence this check.
                if(!title.equals("null") && !title.equals("")) {
                    // Throws NumberFormatException when idweb is null or not numeric.
                    idwebProduct.add(Long.parseLong(idweb));
                    titleProduct.add(title);
                    taskProductsList.add(new ItemProduct( id, idweb, title, resume, price, price2, images ) );
                }

                i++;
                c.moveToNext();
            }
        }
        productAdapter=new ItemProductAdapterRec(context, taskProductsList);
        rv_productslist.setAdapter(productAdapter);
        rv_productslist.setItemAnimator(new DefaultItemAnimator());

        // close the database
        c.close();
        databasewritable.close();

        // Clicking opens ShowProductChildren for that idweb under the product title. The context
        // must be a MaterialNavigationDrawer, or the cast fails.
        rv_productslist.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Bundle bundle = new Bundle();
                        bundle.putLong("idwebProduct", idwebProduct.get(position));
                        bundle.putBoolean("fromofert", false);
                        ShowProductChildren fragobj = new ShowProductChildren();
                        fragobj.setArguments(bundle);
                        ((MaterialNavigationDrawer)context).setFragmentChild(fragobj,titleProduct.get(position));

                    }
                })
        );

    }


}
