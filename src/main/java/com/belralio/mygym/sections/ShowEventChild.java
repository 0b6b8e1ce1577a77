/*
 * Builds the detail screen for one event. onCreateView reads the idwebEvent argument and stores
 * the context, resources, fonts, preferences and network state in static fields. It then hands the
 * inflated layout to showEvent, which copies the matching row's columns into instance fields and
 * sets each view's text, visibility and click listeners from them. The network state is read once,
 * when the view is created. The image listeners check that snapshot, and the share and booking
 * listeners are attached only when it showed a connection. Booking goes through a confirmation
 * dialog and a login check before WebConection is called.
 */
package com.belralio.mygym.sections;

import android.app.Dialog;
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
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.ImageLoader;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;
import com.belralio.mygym.utils.WebConection;

import it.neokree.materialtabs.MaterialTabHost;

/**
 * Shows one event read from the local Events table: title, date, place, texts, up to three images,
 * and optional share and booking actions. The views are static, so every instance shares them and
 * the latest showEvent call decides what they hold; the event values are each instance's own.
 */
public class ShowEventChild extends Fragment {

    //region VARIABLES GlOBALES
    private static final String TAG = "ShowEventChild";

    /**
     * Set in onCreateView from the container's context; showEvent and every listener use r and
     * context, so showEvent must not run before onCreateView has set them.
     */
    private static Resources r;
    private static Context context;
    private static SharedPreferences configuracion;
    /**
     * Active network state as of the last onCreateView; it is null when no network is active, and
     * the checks below treat that as offline.
     */
    private static NetworkInfo netInfo;
    private MaterialTabHost tabHost;
    private View rootView;

    /**
     * Static, so each showEvent call rebinds them to the views of the layout it was given,
     * replacing any earlier binding.
     */
    private static ImageView iv_events, iv_image2, iv_image3;
    private static TextView tv_eventtitle, tv_eventtitleinimage, tv_eventdate, tv_eventplace, tv_eventdescription, tv_eventresume;
    private static Button bt_bookingevent;
    private static TextView tv_share;
    private static TextView tv_link;
    private static TextView tv_moreinfo1, tv_moreinfo2;
    private static Typeface font_icons, font_title;
    /**
     * Stays 0 if getArguments throws, or becomes -1 if the key is missing; either value is queried
     * like any other id.
     */
    private long idwebEvent;
    /**
     * Parsed from the last row read and used by the share and booking listeners, which read it
     * only when clicked.
     */
    private long idweb;
    /**
     * Start empty so the checks below hide views when no row matched; Cursor.getString returns
     * null for NULL columns, which is why several of these are null-checked before use.
     */
    private String imagebase64 = "", titleinimage="" , title = "", date = "", place = "", resume = "";
    /**
     * The value "1" shows the share text or the booking button; any other value hides it.
     */
    private String showfacebook = "", showbooking = "", link = "";
    /**
     * Null or empty values hide the matching extra-info text or thumbnail.
     */
    private String moreinfo1 = "", moreinfo2 = "", image2 = "", image3 = "";
    /**
     * File name appended to linkwebapp plus files/eventsimages/thumbnail/ when the main image is
     * opened full size.
     */
    private String image;
    private String description = "";

    //endregion

    //region METODOS
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //get arguments from the call
        try {
            // The default -1 covers a missing key; the catch covers getArguments returning null.
            idwebEvent = getArguments().getLong("idwebEvent", -1);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_child_showevent, container, false);

        // Kept in a static field because listeners created in showEvent use it long after this
        // method returns.
        context = container.getContext();
        r = context.getResources();

        //need for create original icons and font
        font_icons = Typeface.createFromAsset(r.getAssets(), "material_icons.ttf");
        // Both fonts are loaded from assets again on each onCreateView call.
        font_title = Typeface.createFromAsset(r.getAssets(), "anton.ttf");

        // The same fragment instance, with its event fields, survives configuration changes such
        // as rotation; onCreateView still runs again and rebinds the views.
        setRetainInstance(true);

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = configuracion.edit();
        // Records under actualsection which section is on screen; commit writes synchronously
        // before continuing.
        editor.putString("actualsection", "ShowEventChild");
        editor.commit();

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Snapshot only; nothing in this class refreshes it until the next onCreateView.
        netInfo = cm.getActiveNetworkInfo();

        // Queries the row for this id and fills the views just inflated.
        showEvent(rootView, idwebEvent);

        return rootView;
    }

    /**
     * Binds the views, loads the row whose idweb equals idEvent, and fills or hides each view.
     * The images and the extra-info views are set to GONE when their value is null or empty.
     */
    public void showEvent(View v, long idEvent) {
        // Lookups run on the passed view, so v must be an inflated fragment_child_showevent
        // layout.
        iv_events = (ImageView) v.findViewById(R.id.iv_events);
        iv_image2 = (ImageView) v.findViewById(R.id.iv_image2);
        iv_image3 = (ImageView) v.findViewById(R.id.iv_image3);
        tv_eventtitle = (TextView) v.findViewById(R.id.tv_eventtitle);
        tv_eventtitleinimage = (TextView) v.findViewById(R.id.tv_eventtitleinimage);
        tv_eventdate = (TextView) v.findViewById(R.id.tv_eventdate);
        tv_eventplace = (TextView) v.findViewById(R.id.tv_eventplace);
        tv_eventdescription = (TextView) v.findViewById(R.id.tv_eventdescription);
        tv_eventresume = (TextView) v.findViewById(R.id.tv_eventresume);
        tv_share = (TextView) v.findViewById(R.id.tv_share);
        tv_link = (TextView) v.findViewById(R.id.tv_link);
        bt_bookingevent = (Button) v.findViewById(R.id.bt_bookingevent);

        tv_moreinfo1 = (TextView) v.findViewById(R.id.tv_moreinfo1);
        tv_moreinfo2 = (TextView) v.findViewById(R.id.tv_moreinfo2);

        //create or open database
        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);

        // write on database, if you want only read: getReadableDatabase();
        SQLiteDatabase db = admin.getWritableDatabase();

        Cursor c = null;
        // The long id is concatenated into the SQL text, and every column of the rows whose idweb
        // matches is read.
        c = db.rawQuery(" SELECT * FROM Events WHERE idweb = " + idEvent, null);
        int i = 1;

        // With no matching row the fields keep their earlier values, so a new instance shows empty
        // texts and hides the images and extras.
        if (c.moveToFirst()) {
            // When several rows match, each one overwrites the fields, so the last row wins.
            while (c.isAfterLast() == false) {

                long id = c.getLong(c.getColumnIndex("_id"));
                // idweb is read as text and parsed; a non-numeric value throws
                // NumberFormatException out of showEvent.
                idweb = Long.parseLong(c.getString(c.getColumnIndex("idweb")));

                title = c.getString(c.getColumnIndex("title"));
                titleinimage = c.getString(c.getColumnIndex("titleinimage"));
                date = c.getString(c.getColumnIndex("date"));
                place = c.getString(c.getColumnIndex("place"));
                description = c.getString(c.getColumnIndex("description"));
                resume = c.getString(c.getColumnIndex("resume"));
                image = c.getString(c.getColumnIndex("image"));
                imagebase64 = c.getString(c.getColumnIndex("imagebase64"));
                link = c.getString(c.getColumnIndex("link"));

                showbooking = c.getString(c.getColumnIndex("showbooking"));
                showfacebook = c.getString(c.getColumnIndex("showfacebook"));

                moreinfo1 = c.getString(c.getColumnIndex("moreinfo1"));
                moreinfo2 = c.getString(c.getColumnIndex("moreinfo2"));
                image2 = c.getString(c.getColumnIndex("image2"));
                image3 = c.getString(c.getColumnIndex("image3"));

                i++;
                c.moveToNext();
            }

        }


        // The main image is decoded from stored base64 text rather than downloaded, so it shows
        // offline; only its full-size view needs a connection.
        if(imagebase64 != null) {

            if(!imagebase64.equals("")) {
                try {

                    byte[] decodedString = Base64.decode(imagebase64, Base64.DEFAULT);
                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // the view empty but visible; bad base64 throws instead and lands in the
                    // catch.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    iv_events.setImageBitmap(decodedByte);

                    iv_events.invalidate();

                    //make it clickable for show bigger image
                    String imageFullResolution = r.getString(R.string.linkwebapp) + "files/eventsimages/thumbnail/" + image;
                    // The dialog is built on each click, and the connection test uses the snapshot
                    // from onCreateView, not the current state.
                    iv_events.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Dialog dialogfull = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                            dialogfull.requestWindowFeature(dialogfull.getWindow().FEATURE_NO_TITLE);
                            dialogfull.setContentView(R.layout.photofullsize);

                            //get status of connection
                            if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                                WebView wv = (WebView) dialogfull.findViewById(R.id.webview);
                                wv.getSettings().setSupportZoom(true);
                                wv.getSettings().setBuiltInZoomControls(true);
                                wv.getSettings().setLoadWithOverviewMode(true);
                                wv.getSettings().setUseWideViewPort(true);

                                // The %25 is a URL-encoded percent sign, because loadData treats
                                // the string as URL-encoded data, so the rule reads width:100% and
                                // fits the image to the screen width.
                                String html = "<html>" +
                                        "<head>" +
                                        "<style type='text/css'>body{margin:auto auto;text-align:center;background:#000000} img{width:100%25;} </style>" +
                                        "</head>" +
                                        "<body>" +
                                        "<img src='" + imageFullResolution + "'/>" +
                                        "</body>" +
                                        "</html>";
                                // The img src is an absolute URL, so the WebView fetches the
                                // full-size file over the network.
                                wv.loadData(html, "text/html", "UTF-8");

                                dialogfull.show();

                            } else {
                                // Offline, no dialog is shown, only the message.
                                Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // An empty string hides the view, the same as a null value does below.
                iv_events.setVisibility(View.GONE);
            }
        }else{
            iv_events.setVisibility(View.GONE);
        }


        //if show title in image or not
        if (titleinimage.equals("1")) {

            // Without a main image the title overlay has no picture behind it, so its text is
            // drawn dark gray.
            if(imagebase64 == null || imagebase64.equals("")){
                tv_eventtitleinimage.setTextColor(Color.DKGRAY);
            }

            // Title drawn uppercase in the anton font in the image-title view; for example "Open
            // day" becomes "OPEN DAY", and the plain title view is hidden.
            tv_eventtitleinimage.setTypeface(font_title);
            tv_eventtitleinimage.setText("" + title.toUpperCase());

            tv_eventtitle.setVisibility(View.GONE);

        } else {
            //we set the font for text
            tv_eventtitle.setTypeface(font_title);
            // Any titleinimage value other than "1" uses the plain title view and hides the
            // overlay.
            tv_eventtitle.setText("" + title);

            tv_eventtitleinimage.setVisibility(View.GONE);
        }

        // The stored date goes to Utils.getDate with the pattern "d-m-Y"; the "" + turns whatever
        // it returns into a String, and a null would appear as "null".
        tv_eventdate.setText(""+Utils.getDate(date, "d-m-Y"));

        // A null place, description or resume leaves that view's layout text in place, and the
        // view stays visible.
        if(place != null)
            tv_eventplace.setText(""+place);

        if(description != null)
        tv_eventdescription.setText(""+description);

        if(resume != null)
            tv_eventresume.setText("" + resume);


        // Extra-info lines appear only when non-empty, so an event with moreinfo1 "Bring a towel"
        // and moreinfo2 "" shows just the first line.
        if(moreinfo1!=null && !moreinfo1.equals("")){
            tv_moreinfo1.setText("" + moreinfo1);
        }else{
            tv_moreinfo1.setVisibility(View.GONE);
        }
        if(moreinfo2!=null && !moreinfo2.equals("")){
            tv_moreinfo2.setText("" + moreinfo2);
        }else{
            tv_moreinfo2.setVisibility(View.GONE);
        }

        //for image2, show it if it isnt empty or null
        if(image2!=null && !image2.equals("")){

            // The loader drawable is passed to ImageLoader together with the target view.
            int loader = R.drawable.loader;
            try {

                // Unlike the main image, image2 is fetched by URL: for a file name "a.jpg" the
                // path is linkwebapp followed by files/eventsimages/thumbnail/a.jpg.
                String path = r.getString(R.string.linkwebapp) + "files/eventsimages/thumbnail/" + image2;

                ImageLoader imgLoader = new ImageLoader(context, 100);
                imgLoader.DisplayImage(path, loader, iv_image2);
                iv_image2.invalidate();

                //make it clickable for show bigger image
                String finalPathName = path;
                // The full-size dialog reuses the same thumbnail path, shown in a WebView at
                // screen width.
                iv_image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Dialog dialogfull = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialogfull.requestWindowFeature(dialogfull.getWindow().FEATURE_NO_TITLE);
                        dialogfull.setContentView(R.layout.photofullsize);

                        //get status of connection
                        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                            WebView wv = (WebView) dialogfull.findViewById(R.id.webview);
                            wv.getSettings().setSupportZoom(true);
                            wv.getSettings().setBuiltInZoomControls(true);
                            wv.getSettings().setLoadWithOverviewMode(true);
                            wv.getSettings().setUseWideViewPort(true);

                            String html = "<html>" +
                                    "<head>" +
                                    "<style type='text/css'>body{margin:auto auto;text-align:center;background:#000000} img{width:100%25;} </style>" +
                                    "</head>" +
                                    "<body>" +
                                    "<img src='" + finalPathName + "'/>" +
                                    "</body>" +
                                    "</html>";
                            wv.loadData(html, "text/html", "UTF-8");

                            dialogfull.show();

                        } else {
                            Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                        }
                    }
                });

            }catch(Exception e){
                // Any exception while building the path or starting the load hides the view
                // instead of leaving it empty.
                iv_image2.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }else{
            iv_image2.setVisibility(View.GONE);
        }

        //for image3, show it if it isnt empty or null
        if(image3!=null && !image3.equals("")){

            // Same steps as image2: thumbnail URL, ImageLoader, and a full-size dialog on click.
            int loader = R.drawable.loader;
            try {

                String path = r.getString(R.string.linkwebapp) + "files/eventsimages/thumbnail/" + image3;

                ImageLoader imgLoader = new ImageLoader(context, 100);
                imgLoader.DisplayImage(path, loader, iv_image3);
                iv_image3.invalidate();

                //make it clickable for show bigger image
                String finalPathName = path;
                // Like the other image listeners, this one checks the netInfo snapshot, so it can
                // still try to load after the connection has dropped.
                iv_image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Dialog dialogfull = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialogfull.requestWindowFeature(dialogfull.getWindow().FEATURE_NO_TITLE);
                        dialogfull.setContentView(R.layout.photofullsize);

                        //get status of connection
                        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                            WebView wv = (WebView) dialogfull.findViewById(R.id.webview);
                            wv.getSettings().setSupportZoom(true);
                            wv.getSettings().setBuiltInZoomControls(true);
                            wv.getSettings().setLoadWithOverviewMode(true);
                            wv.getSettings().setUseWideViewPort(true);

                            String html = "<html>" +
                                    "<head>" +
                                    "<style type='text/css'>body{margin:auto auto;text-align:center;background:#000000} img{width:100%25;} </style>" +
                                    "</head>" +
                                    "<body>" +
                                    "<img src='" + finalPathName + "'/>" +
                                    "</body>" +
                                    "</html>";
                            wv.loadData(html, "text/html", "UTF-8");

                            dialogfull.show();

                        } else {
                            Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                        }
                    }
                });

            }catch(Exception e){
                iv_image3.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }else{
            iv_image3.setVisibility(View.GONE);
        }

        // "1" shows tv_share as the glyph "w" from material_icons in blue; other values, including
        // the empty default when no row matched, hide it.
        if(showfacebook.equals("1")) {
            tv_share.setTypeface(font_icons);
            tv_share.setText("w");
            tv_share.setTextColor(Color.BLUE);
            tv_share.setVisibility(View.VISIBLE);
        }else{
            tv_share.setVisibility(View.GONE);
        }

        // Only the flag decides visibility here; the offline branch below can still hide the
        // button afterwards.
        if(showbooking.equals("1")) {
            bt_bookingevent.setVisibility(View.VISIBLE);
        }else{
            bt_bookingevent.setVisibility(View.GONE);
        }

        //get status of connection
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            // Listeners are attached only when the snapshot showed a connection; offline, the else
            // branch hides both views even if their flags were "1".
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog and WebView are created on each click.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before
                    dialog.setContentView(R.layout.wvshare);

                    WebView webView = (WebView) dialog.findViewById(R.id.wv_share);

                    // Enable Javascript
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    // Returning false lets this WebView load each link followed from the share
                    // page instead of handing it to another app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }
                    });

                    // When the test string is "ok", a generic share page is opened instead of the
                    // one for this event.
                    if (r.getString(R.string.test).equals("ok")) {
                        // Load the web page
                        webView.loadUrl(r.getString(R.string.linkwebapp) + "shareapp.php?i=1");
                    } else {
                        // Load the web page
                        webView.loadUrl(r.getString(R.string.linkwebapp) + "share.php?event=" + idweb + "&i=1");
                    }

                    // The dialog is shown at once, before the page has finished loading.
                    dialog.show();

                }
            });

            bt_bookingevent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the test string is "ok", only the versiontest message appears and no
                    // booking is sent.
                    if (r.getString(R.string.test).equals("ok")) {
                        Utils.message(context, r.getString(R.string.versiontest));
                    } else {

                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(r.getString(R.string.bookingevent))
                                .setContentText(r.getString(R.string.bookingeventsummary))
                                .setCancelText(r.getString(R.string.cancel).toUpperCase())
                                .setConfirmText(r.getString(R.string.accept).toUpperCase())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        // The result is used only when not null, and "1" in its
                                        // first element allows the booking; a null result sends
                                        // nothing and shows no message, but the dialog still
                                        // closes.
                                        String[] result = Utils.checkLogin(context);
                                        if(result!=null){
                                            if(result[0].equals("1")) {
                                                //we send event to server for book it
                                                WebConection.sendBookingEvent(context, idweb);
                                            }else{
                                                Utils.message(context, r.getString(R.string.checklogininfobefore));
                                            }
                                        }

                                        // Runs after every outcome, so the confirmation closes
                                        // whether or not the booking was sent.
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Cancel closes the dialog and sends nothing.
                                        sDialog.cancel();
                                    }
                                })
                                .show();

                    }
                }
            });

        }else{
            // Hides the share and booking actions offline, overriding the showfacebook and
            // showbooking flags set above.
            tv_share.setVisibility(View.GONE);
            bt_bookingevent.setVisibility(View.GONE);
        }


        // Closed only after every view is filled; the listeners read the copied fields, never the
        // cursor, so closing here does not affect them.
        c.close();
        db.close();

    }

    /**
     * Adds nothing to the superclass; the row is read only in onCreateView, so returning to this
     * fragment does not re-read it.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    //endregion
}
