/*
 * Binds a list of speciality entries into rows: an optional Base64 image, title, author,
 * description and summary, with per-item text size and alignment, plus share, shopping and coupon
 * controls that each item switches on or off. Share opens a web page in a dialog. Shopping either
 * fetches a linked product on a worker thread, caches it in the local Productsfromofert table and
 * opens a product fragment through a main-thread Handler, or opens a store page in a dialog.
 * Coupon state lives in a comma-separated file on external storage whose lines start with a
 * speciality id; checkCouponUsed reads that file and saveCuoponinFile rewrites it with a new id
 * appended.
 */
package com.belralio.mygym.adapters;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belralio.mygym.R;
import com.belralio.mygym.sections.ShowProductChildren;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Keeps the caller's list by reference, so changes to it appear only after the caller notifies the
 * adapter.
 */
public class ItemSpecialityAdapterRec extends RecyclerView.Adapter<ItemSpecialityViewHolder> {
    private static final String TAG = ItemSpecialityAdapterRec.class.getSimpleName();
    private Context context;
    private ArrayList<ItemSpeciality> items;
    private final Typeface font_icons;
    private final Typeface font_anton;
    private final Resources r;
    private final String local_name;
    /**
     * Static, so each new adapter overwrites these values for every instance.
     */
    private static String prf_email, appDirectory = "";
    /**
     * Defaults to 0 when the preference is absent, and is written as the second field of each
     * coupon line.
     */
    private final long prf_userBitacoraId;
    private long fromteam = 0;
    private String pathName;
    /**
     * Kept as a field rather than a local, so if a coupon date fails to parse, the expiry check
     * and the shown date use the value from the last successful parse, or 0 before any.
     */
    private long timeInMilliseconds;
    /**
     * Refreshed on every bind and read later by the shopping click listener, so a click sees the
     * connectivity from the most recent bind of any row, not from the moment of the click.
     */
    private NetworkInfo netInfo;

    /**
     * Reads the user preferences and loads both asset fonts once, so every bind reuses the same
     * Typeface objects.
     */
    public ItemSpecialityAdapterRec(Context context, ArrayList<ItemSpeciality> items) {
        this.context = context;
        this.items = items;
        r = context.getResources();
        SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        // Prefixing with an empty string keeps the field a String even if a stored value comes
        // back null.
        prf_email = "" + configuracion.getString("prf_email", "");
        prf_userBitacoraId = configuracion.getLong("prf_userBitacoraId", 0);
        local_name = context.getString(R.string.local_name);
        appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";
        font_icons = Typeface.createFromAsset(r.getAssets(), "mybitacoras.ttf");
        font_anton = Typeface.createFromAsset(r.getAssets(), "anton.ttf");
    }

    @Override
    public ItemSpecialityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent for layout params but does not attach the view, because RecyclerView
        // attaches holders itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_speciality, parent, false);
        ItemSpecialityViewHolder viewHolder = new ItemSpecialityViewHolder(context, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemSpecialityViewHolder viewHolder, int position) {
        // Holders are recycled, so each optional view gets its visibility set in both directions;
        // a view hidden for an earlier item would otherwise stay hidden.
        final ItemSpeciality item = items.get(position);
        if (item.getImagebase64() != null) {
            if (!item.getImagebase64().equals("")) {
                try {
                    // A Base64 or decode failure is only printed, which leaves the image from this
                    // holder's previous bind in place; if the bytes decode but are not an image,
                    // decodeByteArray returns null and the image is cleared.
                    byte[] decodedString = Base64.decode(item.getImagebase64(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    viewHolder.iv_speciality.setVisibility(View.VISIBLE);
                    viewHolder.iv_speciality.setImageBitmap(decodedByte);
                    viewHolder.iv_speciality.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.iv_speciality.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iv_speciality.setVisibility(View.GONE);
        }
        // String concatenation turns a null title into the text "null".
        viewHolder.tv_title.setText("" + item.getTitleSpeciality());
        if (item.getAutorSpeciality() != null) {
            if (!item.getAutorSpeciality().equals("")) {
                viewHolder.tv_autor.setText("" + item.getAutorSpeciality());
                viewHolder.tv_autor.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_autor.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_autor.setVisibility(View.GONE);
        }
        viewHolder.tv_description.setText(item.getDescriptionSpeciality());
        // The value "0" gives 14sp and "1" gives 18sp; any other number keeps the size from the
        // holder's previous bind, and non-numeric text throws NumberFormatException.
        switch (Integer.parseInt(item.getTextsize())) {
            case 0:
                viewHolder.tv_description.setTextSize(14);
                break;
            case 1:
                viewHolder.tv_description.setTextSize(18);
                break;
        }
        // The value 0 aligns left, 1 aligns right and 2 centres; any other number keeps the
        // previous gravity.
        switch (Integer.parseInt(item.getTextalign())) {
            case 0:
                viewHolder.tv_description.setGravity(Gravity.LEFT);
                break;
            case 1:
                viewHolder.tv_description.setGravity(Gravity.RIGHT);
                break;
            case 2:
                viewHolder.tv_description.setGravity(Gravity.CENTER);
                break;
        }
        if (item.getResumeSpeciality() != null) {
            if (item.getResumeSpeciality().equals("")) {
                viewHolder.tv_resume.setVisibility(View.GONE);
            } else {
                viewHolder.tv_resume.setVisibility(View.VISIBLE);
                viewHolder.tv_resume.setText(item.getResumeSpeciality());
            }
        } else {
            viewHolder.tv_resume.setVisibility(View.GONE);
        }

        /** SHARE **/
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the checks below
        // treat as offline.
        netInfo = cm.getActiveNetworkInfo();
        // Only the exact string "1" shows the share control; any other value hides it.
        if (item.getShowFacebook().equals("1")) {
            viewHolder.tv_share.setVisibility(View.VISIBLE);
            viewHolder.tv_share.setTypeface(font_icons);
            // The letter is drawn as an icon by the icon font set on the line above.
            viewHolder.tv_share.setText("J");
            viewHolder.tv_share.setTextColor(r.getColor(R.color.colorfacebook));
        } else {
            viewHolder.tv_share.setVisibility(View.GONE);
        }

        /** SHOPPING **/
        if (item.getShowBasket().equals("1")) {
            viewHolder.tv_shopping.setVisibility(View.VISIBLE);
            viewHolder.tv_shopping.setTypeface(font_icons);
            viewHolder.tv_shopping.setText("j");
            viewHolder.tv_shopping.setTextColor(Color.parseColor("#009933"));
        } else {
            viewHolder.tv_shopping.setVisibility(View.GONE);
        }

        // When offline, the share control is hidden here even if the item asks for it.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            viewHolder.tv_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.wvshare);
                    WebView wvshare = (WebView) dialog.findViewById(R.id.wv_share);
                    wvshare.getSettings().setJavaScriptEnabled(true);
                    wvshare.getSettings().setAppCacheEnabled(true);
                    wvshare.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    wvshare.setBackgroundColor(Color.TRANSPARENT);
                    wvshare.setWebViewClient(new WebViewClient() {
                        // Returning false makes the WebView load followed links itself instead of
                        // handing them to another app.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }
                    });
                    // When the test string resource is "ok", a generic share page loads instead of
                    // the page keyed by the item's idweb.
                    if (context.getResources().getString(R.string.test).equals("ok")) {
                        wvshare.loadUrl(context.getResources().getString(R.string.linkwebapp) + "shareapp.php?i=1");
                    } else {
                        wvshare.loadUrl(context.getResources().getString(R.string.linkwebapp) + "sharespeciality.php?speciality=" + item.getIdweb() + "&i=1");
                    }
                    dialog.show();
                }
            });
        } else {
            viewHolder.tv_share.setVisibility(View.GONE);
        }

        // Attached whatever the shopping visibility; connectivity is checked at click time against
        // netInfo from the last bind.
        viewHolder.tv_shopping.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    // A positive value fetches and opens that product; zero or below opens the
                    // store page instead, and non-numeric text throws inside the click.
                    final long linktoproduct = Long.parseLong(item.getLinktoproduct());
                    final String linkwebapp = context.getResources().getString(R.string.linkwebapp) + "utils/getdataCategoryProducts.php";
                    if (linktoproduct > 0) {
                        // Built on the UI thread during the click, so handleMessage runs there and
                        // can switch fragments; the worker sends its message after any 200 or
                        // non-200 response, so navigation happens even when nothing was cached.
                        final Handler mHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The cast assumes the context is a MaterialNavigationDrawer; a
                                // ClassCastException is caught and printed, and no navigation
                                // occurs.
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("idwebProduct", linktoproduct);
                                    bundle.putBoolean("fromofert", true);
                                    ShowProductChildren fragobj = new ShowProductChildren();
                                    fragobj.setArguments(bundle);
                                    ((MaterialNavigationDrawer) context).setFragmentChild(fragobj, item.getTitleSpeciality());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        try {
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    final HttpClient client = new DefaultHttpClient();
                                    HttpPost post = new HttpPost(linkwebapp);
                                    // Opens the local database on the worker thread; both the
                                    // normal path and the general catch close it before messaging
                                    // the Handler.
                                    SQLite DB = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
                                    SQLiteDatabase db = DB.getWritableDatabase();
                                    String today = "0";
                                    // today stays "0" when no cached row exists for this product,
                                    // and that value is sent to the server.
                                    Cursor c = db.rawQuery(" SELECT today FROM Productsfromofert WHERE idweb = " + linktoproduct, null);
                                    if (c.moveToFirst()) {
                                        today = c.getString(0);
                                    }
                                    c.close();
                                    // Five form fields are sent; three are blank and only
                                    // linktoproduct and today carry values.
                                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                                    nameValuePairs.add(new BasicNameValuePair("idCategoryProducts", ""));
                                    nameValuePairs.add(new BasicNameValuePair("order", ""));
                                    nameValuePairs.add(new BasicNameValuePair("fromitem", ""));
                                    nameValuePairs.add(new BasicNameValuePair("linktoproduct", linktoproduct + ""));
                                    nameValuePairs.add(new BasicNameValuePair("today", today + ""));
                                    try {
                                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                                        HttpResponse resp = client.execute(post);
                                        if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                            byte[] Bresult = EntityUtils.toByteArray(resp.getEntity());
                                            String dataFromWeb = new String(Bresult, "UTF-8");
                                            // The body is split into records on '#', and each
                                            // record is split into fields on '|'; a first field of
                                            // "1" in the first record means the server sent data
                                            // to cache.
                                            String[] result = TextUtils.split(dataFromWeb, "#");
                                            // Fixed at 1, so only the first record is ever
                                            // inserted.
                                            int totalRows = 1;
                                            Date fecha = new Date();
                                            long today2 = (int) Math.floor(fecha.getTime() / 1000d);
                                            if (TextUtils.split(result[0], "\\|")[0].equals("1")) {
                                                // Removes the old cached row for this product first,
                                                // so the insert below leaves a single row for it.
                                                String sql = "DELETE FROM Productsfromofert WHERE idweb = " + linktoproduct;
                                                db.execSQL(sql);
                                                ContentValues rowValues = new ContentValues();
                                                // Queried only for its column names, which a cursor
                                                // reports even when it has no rows.
                                                c = db.rawQuery(" SELECT * FROM Productsfromofert ORDER BY idweb LIMIT 1", null);
                                                int totalColumns = c.getColumnCount();
                                                for (int i = 0; i < totalRows; i++) {
                                                    rowValues.put("_id", i);
                                                    try {
                                                        String[] result2 = TextUtils.split(result[i], "\\|");
                                                        if (!result[i].equals("")) {
                                                            // Column j+1 takes field j+2, skipping the table's
                                                            // first column and the record's first two fields;
                                                            // with columns (k, a, b) and record "1|x|A|B", a
                                                            // gets A and b gets B. Blank fields leave their
                                                            // column unset, and a record that is too short
                                                            // throws an exception that is caught, so the row is
                                                            // inserted with the columns filled so far.
                                                            for (int j = 0; j < totalColumns - 1; j++) {
                                                                if (!result2[j + 2].equals("")) {
                                                                    rowValues.put(c.getColumnName(j + 1), result2[j + 2]);
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Stores 0 in the today column whatever the server
                                                    // sent for it.
                                                    rowValues.put("today", 0);
                                                    db.insert("Productsfromofert", null, rowValues);
                                                    rowValues.clear();
                                                }
                                                c.close();
                                            }
                                        }
                                        db.close();
                                        mHandler.sendEmptyMessage(0);
                                    } catch (UnsupportedEncodingException e1) {
                                    } catch (Exception e1) {
                                        db.close();
                                        mHandler.sendEmptyMessage(0);
                                    }
                                }
                            });
                            t.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Items with no linked product open the store page in a themed dialog
                        // instead.
                        final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_DarkActionBar);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.wvshare);
                        WebView wvshare = (WebView) dialog.findViewById(R.id.wv_share);
                        wvshare.getSettings().setJavaScriptEnabled(true);
                        wvshare.getSettings().setAppCacheEnabled(true);
                        wvshare.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        wvshare.setBackgroundColor(Color.TRANSPARENT);
                        wvshare.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                dialog.dismiss();
                                Utils.message(context, context.getResources().getString(R.string.errorurlshopping));
                            }
                        });
                        String urlshopping = "" + item.getUrlStore();
                        // Falls back to the weburl resource only when getUrlStore() gives an empty
                        // string.
                        if (urlshopping.equals("")) {
                            urlshopping = context.getResources().getString(R.string.weburl);
                        }
                        // Appends its own query with "?", so urlshopping must not already contain
                        // a query string.
                        wvshare.loadUrl(urlshopping + "?sc=" + context.getResources().getString(R.string.securitycode) + "&p=" + item.getOfert());
                        dialog.show();
                    }
                } else {
                    Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                }
            }
        });

        /** COUPON **/
        int statusCoupon = 0;
        if (item.getShowCoupon().equals("1")) {
            viewHolder.rl_coupon.setVisibility(View.VISIBLE);
            viewHolder.tv_iconcoupon.setTypeface(font_icons);
            // The colour is stored as hex without a leading '#'; Color.parseColor throws
            // IllegalArgumentException on a malformed value, and nothing here catches it.
            viewHolder.tv_iconcoupon.setTextColor(Color.parseColor("#" + item.getCouponColor()));
            viewHolder.tv_coupontext.setText("" + item.getCouponText());
            viewHolder.tv_coupontext.setTypeface(font_anton);
            // With a blank date, statusCoupon stays 0 so a click offers the coupon, and the icon
            // and date text keep their values from the previous bind.
            if (!("" + item.getCouponDate()).equals("")) {
                // The date parses to midnight at the start of that day in the default time zone,
                // so any later time the same day compares as greater and the coupon counts as
                // expired on its own stated date.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dateFixed = df.parse("" + item.getCouponDate());
                    timeInMilliseconds = dateFixed.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long timeInMillisecondsToday = System.currentTimeMillis();
                // The used check runs first, so a coupon that is both used and expired shows as
                // used.
                boolean iscouponused = checkCouponUsed(item.getIdweb());
                if (iscouponused) {
                    viewHolder.tv_iconcoupon.setText(":");
                    // The id is already in the file here, so saveCuoponinFile finds it and writes
                    // nothing.
                    saveCuoponinFile(item.getIdweb());
                    // Status codes are 0 for available, 1 for used and 2 for expired; the click
                    // listener below switches on them.
                    statusCoupon = 1;
                    viewHolder.tv_coupondate.setText(r.getString(R.string.couponused));
                } else if (timeInMillisecondsToday > timeInMilliseconds) {
                    viewHolder.tv_iconcoupon.setText(":");
                    statusCoupon = 2;
                    viewHolder.tv_coupondate.setText(r.getString(R.string.couponcaducado));
                } else {
                    viewHolder.tv_iconcoupon.setText("%");
                    viewHolder.tv_coupondate.setText(r.getString(R.string.caducidad) + ": " + Utils.getDate(timeInMilliseconds, r.getString(R.string.formatdate)));
                }
            }
        } else {
            viewHolder.rl_coupon.setVisibility(View.GONE);
        }

        // Fixed per bind, so the listener acts on the status as it was when this row was last
        // bound.
        final int finalStatusCoupon = statusCoupon;
        viewHolder.rl_coupon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (finalStatusCoupon) {
                    case 1:
                        Utils.message(context, r.getString(R.string.couponused));
                        break;
                    case 2:
                        Utils.message(context, r.getString(R.string.couponcaducado));
                        break;
                    default:
                        Date fecha = new Date();
                        // The current time in whole seconds, passed as a string for display in the
                        // confirmation text.
                        long today = (int) Math.floor(fecha.getTime() / 1000d);
                        String todayIs = Utils.getDate("" + today, r.getString(R.string.formatdate));
                        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText(r.getString(R.string.usecoupon))
                                .setContentText(r.getString(R.string.usecoupon_summary) + " (" + todayIs + ")")
                                .setCustomImage(R.drawable.ic_launcherapp)
                                .setCancelText(r.getString(R.string.cancel).toUpperCase())
                                .setConfirmText(r.getString(R.string.accept).toUpperCase())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Records the coupon and swaps the icon, but this
                                        // listener's status stays 0 until the row is rebound;
                                        // after that, checkCouponUsed reports the coupon as used.
                                        saveCuoponinFile(item.getIdweb());
                                        viewHolder.tv_iconcoupon.setText(":");
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Cancelling leaves the coupon file unchanged.
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                }
            }
        });
    } // FIN ONBINDVIEWHOLDER

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this only when stable ids are turned on.
        return items.get(position).getId();
    }

    /**
     * Reads every line, then rewrites the whole file with those lines plus "id,userId" only if no
     * line's first comma field equals the id; for example, a file holding "12,7" that saves id 15
     * for user 7 ends up as "12,7" then "15,7". Duplicate ids are never appended.
     */
    public void saveCuoponinFile(String idSpeciality) {
        String namefile = "config_" + r.getString(R.string.config_filecode) + ".cfg";
        File file = new File(Environment.getExternalStorageDirectory(), namefile);
        // A failed create is only printed; the read below then fails with a caught IOException,
        // and the write is still attempted with no old lines.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean idFound = false;
        String eol = System.getProperty("line.separator");
        ArrayList<String> lines = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line endings, so eol is added back, and blank lines are kept so
                // the rewrite preserves them.
                lines.add(line + eol);
                if (!line.equals("")) {
                    String[] lineArray = TextUtils.split(line, ",");
                    // Logs every non-blank line at error level.
                    Log.e("LINE old ", line + " - " + lineArray[0]);
                    if (lineArray[0].equals(idSpeciality)) {
                        idFound = true;
                    }
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!idFound) {
            try {
                // A FileOutputStream without append truncates the file, which is why every old
                // line is written back before the new one.
                FileOutputStream fOut = new FileOutputStream(file);
                OutputStreamWriter osw = new OutputStreamWriter(fOut);
                for (int i = 0; i < lines.size(); i++) {
                    // stored lines already end with eol
                    osw.append("" + lines.get(i));
                }
                osw.append("" + idSpeciality + "," + prf_userBitacoraId + eol);
                osw.flush();
                osw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the first comma field exactly, so id "12" does not match a line starting "120"; a
     * missing or unreadable file raises an IOException that is swallowed, and the method returns
     * false.
     */
    public boolean checkCouponUsed(String idSpeciality) {
        boolean status = false;
        String namefile = "config_" + r.getString(R.string.config_filecode) + ".cfg";
        File file = new File(Environment.getExternalStorageDirectory(), namefile);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.equals("")) {
                    String[] lineArray = TextUtils.split(line, ",");
                    if (lineArray[0].equals(idSpeciality)) {
                        status = true;
                    }
                }
            }
            br.close();
        } catch (IOException e) {
        }
        return status;
    }
}
