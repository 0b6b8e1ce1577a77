/*
 * Builds a page for one saved activity. It reads a row of the MyActivity table by its _id, splits
 * the stored activityhistory text into blocks and draws each block as views in the datahistory
 * layout. Blocks are separated by @@@@ and their fields by %%%%, and field 0 picks the kind of
 * view, such as text, link, image, input box, checkbox or message form. Input boxes and checkboxes
 * are filled from the saved historyform text, and the send-form button writes their values back to
 * that column and, when logged in, passes them to WebConection. Message blocks post a short text
 * over HTTP on a worker thread and report the reply through a Handler on the UI thread, with most
 * state held in static fields that onCreateView must set, context and res above all, before
 * historyActivity runs.
 */
package com.belralio.mygym.sections;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.ImageLoader;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;
import com.belralio.mygym.utils.WebConection;

import it.neokree.materialtabs.MaterialTabHost;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Fragment whose page is rebuilt from the database each time onCreateView runs; its static fields
 * belong to the class, so they are shared by every instance and by all the click listeners that
 * historyActivity creates.
 */
public class ShowMyActitivy extends Fragment {
    private static final String TAG = "ShowMyActivity";

    public ActionBarActivity activityPublic;
    private Menu mMenu;
    private static Resources r;
    /**
     * etxt always holds the EditText created most recently, because historyActivity reassigns it
     * for every input box and message field and the save listener reassigns it while reading.
     * et_codemessagetopc holds the code box of a message block and is read by the send listener
     * when it is clicked.
     */
    private static EditText etxt, etxt2, et_codemessagetopc;

    /**
     * datahistory receives every view built from the blocks, in block order; ll_background takes
     * the activity's colour, or is hidden when no row matches the id.
     */
    private static LinearLayout datahistory, ll_background;
    /**
     * Set by the save listener to each checkbox it finds by id; the checkboxes are created through
     * a local variable of the same name.
     */
    private static CheckBox cbbox;
    /**
     * Hidden unless at least one input box or checkbox block with a label is drawn; its listener
     * saves the form.
     */
    private static Button bt_sendform;
    private static TextView tv_typeactivitysummary, tv_category;
    private static String[] resultSend;
    /**
     * Shown when a message send starts and dismissed by that send's worker thread once the request
     * ends.
     */
    private static ProgressDialog progressDialog;
    /**
     * Inside each send listener, a field of the same name hides this one, so the sending code uses
     * the listener's own counter and never this static value.
     */
    private static int progressBarStatus = 0;
    private static Handler progressBarHandler;
    private MaterialTabHost tabHost;
    /**
     * The _id of the row shown, kept so the save listener can update the same row later.
     */
    private static int idactivityPublic;
    /**
     * Server-side id from the row's idweb column, passed to WebConection.sendHistoryForm when the
     * form is sent.
     */
    private static long idweb;
    /**
     * Taken from the container in onCreateView; historyActivity and every listener use it, so it
     * has to be set before historyActivity is called.
     */
    private static Context context;
    private static String[] result;
    /**
     * Resources of context, set together with it; used for colours and strings while the page is
     * built and in listeners.
     */
    private static Resources res;

    private static View viewPublic;

    /**
     * Loaded from the app's assets for every message block and set as the typeface of its send
     * button.
     */
    private static Typeface font_icons;

    private static SharedPreferences.Editor editor;
    /**
     * Default shared preferences, where onCreateView records which section is on screen.
     */
    private static SharedPreferences configuracion;

    private static String dataFromWeb, historyFromWebType;
    private static long idTravelPublic;
    private static int positionPublic, sectionPublic;

    private static int NUM_PAGES = 2;
    private static ViewPager vp;
    /**
     * Code a user must type before sending a message; empty means no code is asked. Listeners read
     * it when clicked, not when they are created.
     */
    private static String code_messagetopc = "";
    private static String description = "", image = "", imagetrack = "";
    private static int ilikethistravel = 0, numberitemsPublic = 0, lastsection = 0;
    private static final ArrayList<String> dataHistoryWeb1 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb2 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb3 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb4 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb5 = new ArrayList<String>();
    private static int itemSelected = -1;

    private static String prf_searchalltravelsofbook = "";
    private static boolean prf_fromsearch = false;
    private static long prf_searchalltravelsofbookuserid = -1;

    private Fragment myFragmentContainer;
    private ActionBar actionBar;
    private String[] travelnavigation;
    private static View v;
    private Activity activity;
    private View rootView;
    private int startSection = 2;
    /**
     * Row _id of the activity to show, taken from the fragment arguments.
     */
    private int position;

    /**
     * Reads the row id, inflates the layout, stores the context and resources in static fields,
     * builds the page, then records ShowMyActivity as the current section. The order matters:
     * historyActivity reads context and res, so they are set before it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            // When the fragment has no arguments, getArguments() returns null and the call throws;
            // the catch keeps position at the int default of 0, while a bundle without the key
            // gives -1.
            position = getArguments().getInt("position", -1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        rootView = inflater.inflate(R.layout.fragment_child_showmyactivity, container, false);

        // Must come before historyActivity, which creates every view and opens the database with
        // this context.
        context = container.getContext();
        res = context.getResources();

        // Keeps this fragment instance across configuration changes such as rotation; onCreateView
        // still runs again and rebuilds the views from the database.
        setRetainInstance(true);

        this.historyActivity(rootView, position);

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        // This local editor hides the static field of the same name, which is not assigned here.
        SharedPreferences.Editor editor = configuracion.edit();

        editor.putString("actualsection", "ShowMyActivity");
        // commit writes synchronously and returns whether it succeeded; the result is not checked.
        editor.commit();

        return rootView;
    }

    /**
     * Rebuilds the page in v for the MyActivity row whose _id is idActivity. It reads the row
     * once, then walks the blocks in order, adding one container per block plus extra containers
     * for input, checkbox, image and message blocks. id_edittext and id_checkbox get exactly one
     * entry per block, so index j in them always matches block j when the save listener reads
     * them.
     */
    @TargetApi(13)
    public static void historyActivity(View v, int idActivity) {
        // Stored for the save listener, which runs after this method has returned.
        idactivityPublic = idActivity;

        // v must contain these ids, as the layout inflated in onCreateView does; a missing id
        // gives null and the calls below throw.
        datahistory = (LinearLayout) v.findViewById(R.id.datahistory);
        bt_sendform = (Button) v.findViewById(R.id.bt_sendform);
        ll_background = (LinearLayout) v.findViewById(R.id.ll_background);
        tv_typeactivitysummary = (TextView) v.findViewById(R.id.tv_typeactivitysummary);
        tv_category = (TextView) v.findViewById(R.id.tv_category);

        // Removes views from an earlier call so a rebuild does not append to the old page.
        datahistory.removeAllViews();

        // Opened here and closed at the end of the method; the save listener opens and closes its
        // own connection.
        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();

        // Defaults kept when no row matches, so history stays empty and the loop draws a single
        // empty block.
        String title = "", monitor = "", category = "", imageName = "", history = "", imageBase64 = "";
        Boolean showButton = false;

        String historyform = "";

        String typeactivity = "";

        // The id is written into the SQL text; only the first matching row is read.
        Cursor c = db.rawQuery(" SELECT * FROM MyActivity WHERE _id =  " + idActivity, null);
        if (c.moveToFirst()) {

            // Long.parseLong throws NumberFormatException when the idweb column is not a whole
            // number, which stops the page build.
            idweb = Long.parseLong(c.getString(c.getColumnIndex("idweb")));
            // Prefixing "" turns a null column into the text "null", so these strings are never
            // null; historyform is read without the prefix and can be null.
            title = "" + c.getString(c.getColumnIndex("title"));
            history = "" + c.getString(c.getColumnIndex("activityhistory"));
            monitor = "" + c.getString(c.getColumnIndex("monitor"));
            category = "" + c.getString(c.getColumnIndex("category"));
            imageName = "" + c.getString(c.getColumnIndex("image"));
            imageBase64 = "" + c.getString(c.getColumnIndex("imagebase64"));
            typeactivity = "" + c.getString(c.getColumnIndex("typeactivity"));
            historyform = c.getString(c.getColumnIndex("historyform"));
            String color = c.getString(c.getColumnIndex("color"));


            // The column holds the hex digits without the hash, so 3F51B5 becomes #3F51B5;
            // Color.parseColor throws IllegalArgumentException on text it cannot read. An empty
            // colour keeps the layout's own background.
            if (!color.equals("")) {
                ll_background.setBackgroundColor(Color.parseColor("#" + color));
            }

            tv_typeactivitysummary.setText(typeactivity);
            tv_category.setText(category);

        } else {
            // With no row the coloured header is hidden and the rest of the page is drawn from the
            // empty defaults.
            ll_background.setVisibility(View.GONE);
        }

        String[] blocksform = new String[0];
        // historyform keeps saved answers as entries ended by ##, with fields joined by ||.
        // Without saved answers blocksform stays empty and the restore loops below run zero times.
        if (historyform != null && !historyform.equals("")) {
            blocksform = historyform.split("##"); // Data of edittext or checkbox
        }

        // Per block, 1 where block j drew an input box or checkbox and 0 otherwise; the save
        // listener uses them to know which ids to look up.
        final ArrayList<Integer> id_edittext = new ArrayList<Integer>();
        final ArrayList<Integer> id_checkbox = new ArrayList<Integer>();

        // The @ signs are escaped for the regex. Java's split drops trailing empty strings, so
        // text ending in @@@@ adds no empty block, yet an empty history still yields one block
        // with an empty type.
        final String[] blocks = history.split("\\@\\@\\@\\@");
        if (blocks != null) {
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            // Image size from the screen: a 1080-pixel-wide screen gives width 1030 and height
            // (int)(1030 / 1.33) = 774, close to 4:3.
            int width = display.widthPixels - 50;
            int height = 0;
            height = (int) (width / 1.33);

            for (int j = 0; j < blocks.length; j++) {

                // One container per block, added before its contents so the blocks appear in the
                // same order as in the text.
                final RelativeLayout lLayour = new RelativeLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 5, 5, 5);
                lLayour.setLayoutParams(layoutParams);

                datahistory.addView(lLayour);

                // Field 0 is the block type; a block with only a type field draws nothing but its
                // empty container. The type checks are separate ifs, and a block matches at most
                // one of them.
                final String[] blocksData = blocks[j].split("%%%%");
                // Type 0: field 1 as a title in 18sp grey text.
                if (blocksData[0].equals("0")) {
                    // Title activity
                    if (blocksData.length > 1) {
                        String text = blocksData[1];

                        TextView txt = new TextView(context);
                        txt.setTextSize(18);
                        txt.setText(text);
                        txt.setTextColor(res.getColor(R.color.greymediancolor));
                        lLayour.addView(txt);
                    }
                }
                // Type 2: field 1 as a comment in 14sp grey text.
                if (blocksData[0].equals("2")) {
                    // Comment
                    if (blocksData.length > 1) {
                        String text = blocksData[1];

                        TextView txt = new TextView(context);
                        txt.setTextSize(14);
                        txt.setText(text);
                        txt.setTextColor(res.getColor(R.color.greymediancolor));
                        lLayour.addView(txt);
                    }
                }
                // Type 3: field 1 as a section header in 24sp bold black text.
                if (blocksData[0].equals("3")) {
                    // Section
                    if (blocksData.length > 1) {
                        String text = blocksData[1];

                        TextView txt = new TextView(context);
                        txt.setTextSize(24);
                        txt.setTypeface(null, Typeface.BOLD);
                        txt.setText(text);
                        txt.setTextColor(res.getColor(R.color.black));
                        lLayour.addView(txt);
                    }
                }
                // Type 4: field 1 shown underlined in purple and opened in a browser app when
                // tapped.
                if (blocksData[0].equals("4")) {
                    // Link
                    if (blocksData.length > 1) {
                        final String text = blocksData[1];

                        TextView txt = new TextView(context);
                        txt.setTextSize(18);
                        txt.setTypeface(null, Typeface.BOLD_ITALIC);
                        txt.setTextColor(res.getColor(R.color.purple));

                        SpannableString content = new SpannableString(text);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        txt.setText(content);

                        // The tap checks the network first; with no active connection it only
                        // shows the youneedinternet message.
                        txt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialogfull = new Dialog(context,
                                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialogfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogfull.setContentView(R.layout.photofullsize);
                                ConnectivityManager cm = (ConnectivityManager) context
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                                    String imageUrl = text;
                                    if (imageUrl.length() > 6) {
                                        Log.e(TAG, "imageUrl.substring(0,7).toLowerCase() " + imageUrl.substring(0, 7).toLowerCase());
                                        if (!imageUrl.substring(0, 7).toLowerCase().equals("http://")
                                                && (imageUrl.length() < 8
                                                || !imageUrl.substring(0, 8).toLowerCase().equals("https://"))) {
                                            imageUrl = "http://" + imageUrl;
                                        }
                                    } else {
                                        imageUrl = "http://" + imageUrl;
                                    }

                                    // ACTION_VIEW with the browsable category lets a browser
                                    // handle the address; startActivity throws
                                    // ActivityNotFoundException if no app can.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(imageUrl));
                                    context.startActivity(intent);
                                } else {
                                    Utils.message(context, context.getResources()
                                            .getString(R.string.youneedinternet));
                                }
                            }
                        });
                        lLayour.addView(txt);
                    }
                }
                // Type 5: field 1 as a label, then an input box in its own grey container; field
                // 3, if present, gives a default text that a saved answer replaces.
                if (blocksData[0].equals("5")) { // Edittext

                    if (blocksData.length > 1) {
                        // Every earlier block added exactly one entry, so the list size equals j
                        // here and add(j, ...) appends.
                        id_edittext.add(j, 1);
                        String text = blocksData[1];
                        TextView txt = new TextView(context);
                        txt.setTextSize(18);
                        txt.setText(text);
                        txt.setTextColor(res.getColor(R.color.greymediancolor));
                        lLayour.addView(txt);

                        RelativeLayout lLayour2 = new RelativeLayout(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(5, 5, 5, 5);
                        lLayour2.setLayoutParams(layoutParams2);

                        datahistory.addView(lLayour2);

                        etxt = new EditText(context);
                        etxt.setInputType(InputType.TYPE_CLASS_TEXT);
                        etxt.setSingleLine(false);
                        // Multi-line text with no enter action, so the enter key adds a new line
                        // instead of submitting.
                        etxt.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        // The block index j is the id the save listener passes to findViewById to
                        // read this box.
                        etxt.setId(j);

                        if (blocksData.length > 3) {
                            etxt.setText(blocksData[3]);
                        }

                        LinearLayout.LayoutParams layoutParamsBlocks = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lLayour2.setBackgroundColor(res.getColor(R.color.greycolor));
                        layoutParamsBlocks.setMargins(20, 0, 0, 0);
                        lLayour2.addView(etxt, layoutParamsBlocks);


                        if (historyform != null && !historyform.equals("")) {
                            for (int h = 0; h < blocksform.length; h++) {
                                // The bars are escaped because split takes a regex. Example: the
                                // entry 5||2||Weight||80 has four fields, and when j is 2 the box
                                // shows 80. Entries with fewer than four fields are skipped, and
                                // with several matches the last one wins.
                                final String[] blocksdataform = blocksform[h].split("\\|\\|");
                                if (blocksdataform.length > 3 && blocksdataform[1].equals(j + "")) {
                                    etxt.setText(blocksdataform[3]);
                                }
                            }
                        }

                        // Any drawn input box makes the send-form button appear.
                        showButton = true;
                    } else {
                        id_edittext.add(j, 0);
                    }
                } else {
                    id_edittext.add(j, 0);
                }

                // Type 6: field 1 as a label, then a checkbox with id j in its own container.
                if (blocksData[0].equals("6")) {// Checkbox

                    if (blocksData.length > 1) {
                        id_checkbox.add(j, 1);

                        String text = blocksData[1];
                        TextView txt = new TextView(context);
                        txt.setTextSize(18);
                        txt.setText(text);
                        txt.setTextColor(res.getColor(R.color.greymediancolor));
                        lLayour.addView(txt);

                        RelativeLayout lLayour2 = new RelativeLayout(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(5, 5, 5, 5);
                        lLayour2.setLayoutParams(layoutParams2);

                        datahistory.addView(lLayour2);

                        // This local variable hides the static cbbox, which only the save listener
                        // assigns.
                        CheckBox cbbox = new CheckBox(context);
                        cbbox.setId(j);

                        lLayour2.addView(cbbox);

                        if (historyform != null && !historyform.equals("")) {
                            for (int h = 0; h < blocksform.length; h++) {
                                final String[] blocksdataform = blocksform[h].split("\\|\\|");
                                // Matching is on field 1, the block index, alone; any matching
                                // entry checks the box and its value is not read. An entry without
                                // || has one field, so index 1 throws
                                // ArrayIndexOutOfBoundsException, which the catch logs and skips.
                                if (blocksdataform.length > 0) {

                                    try {
                                        if (blocksdataform[1].equals(j + "")) {
                                            cbbox.setChecked(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        showButton = true;
                    } else {
                        id_checkbox.add(j, 0);
                    }
                } else {
                    id_checkbox.add(j, 0);
                }

                // Type 1: field 1 is an image file name; the thumbnail folder under linkwebapp is
                // shown in the page and the full-size file on tap.
                if (blocksData[0].equals("1")) {

                    if (blocksData.length > 1) {
                        String pathName = res.getString(R.string.linkwebapp)
                                + "files/activityimages/"
                                + blocksData[1];

                        String pathNamethumbanil = res.getString(R.string.linkwebapp)
                                + "files/activityimages/thumbnail/" + blocksData[1];
                        ImageLoader imgLoader;

                        ImageView img = new ImageView(context);

                        // The ImageView is 800 by 800 pixels inside a container reduced by a tenth
                        // of the width on both sides; with width 1030 and height 774 the container
                        // is 927 by 671.
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(800, 800);
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                                width - (int) (width * 0.1), height - (int) (width * 0.1));
                        lp2.setMargins(20, 5, 20, 5);
                        lp2.gravity = Gravity.CENTER_HORIZONTAL;

                        img.setLayoutParams(lp1);

                        img.setScaleType(ScaleType.CENTER_CROP);

                        final RelativeLayout lLayourimage = new RelativeLayout(context);
                        lLayourimage.setLayoutParams(lp2);
                        lLayourimage.setGravity(Gravity.CENTER_HORIZONTAL);

                        int loader = R.drawable.loader;


                        String image_url = pathNamethumbanil;
                        final String finalPathName = pathName;

                        try {
                            // If the loader throws, neither the image nor its container is added
                            // and the loop goes on with the next block.
                            imgLoader = new ImageLoader(context, 200);
                            imgLoader.DisplayImage(image_url, loader, img);
                            lLayourimage.addView(img);

                            datahistory.addView(lLayourimage);
                            img.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // A tap shows the full-size image in a fullscreen dialog holding a
                        // zoomable WebView, or the youneedinternet message when offline.
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialogfull = new Dialog(context,
                                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialogfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogfull.setContentView(R.layout.photofullsize);

                                ConnectivityManager cm = (ConnectivityManager) context
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                                    String imageUrl = finalPathName;

                                    WebView wv = (WebView) dialogfull.findViewById(R.id.webview);
                                    wv.getSettings().setSupportZoom(true);
                                    wv.getSettings().setBuiltInZoomControls(true);
                                    wv.getSettings().setLoadWithOverviewMode(true);
                                    wv.getSettings().setUseWideViewPort(true);

                                    // loadData reads the text as percent-encoded, so 100%25
                                    // becomes a width of 100% and the image fills the dialog's
                                    // width on a black background.
                                    wv.loadData(
                                            "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;background:#000000} "
                                                    + "img{width:100%25;} </style></head>"
                                                    + "<body>"
                                                    + "<img src='" + imageUrl + "'/>"
                                                    + "</body>"
                                                    + "</html>", "text/html", "UTF-8");

                                    dialogfull.show();

                                } else {
                                    Utils.message(context, context.getResources()
                                            .getString(R.string.youneedinternet));
                                }
                            }
                        });

                    }
                }

                // Save data of an edittext or an checkbox

                if (showButton) {
                    // Once showButton is true, the visibility and the listener are set again on
                    // every later pass; each listener captures the same blocks and lists, so the
                    // last one set behaves like the others.
                    bt_sendform.setVisibility(View.VISIBLE);
                    bt_sendform.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View vi) {
                            // Builds the whole historyform text from the current views. Example:
                            // block 2 of 5%%%%Weight holding 80 and a checked block 4 of
                            // 6%%%%Ready give 5||2||Weight||80##6||4||Ready||1##. Empty boxes and
                            // unchecked boxes add nothing.
                            String historyForm = "";
                            for (int j = 0; j < blocks.length; j++) {
                                final String[] blocksData = blocks[j].split("%%%%");
                                String edittext = "";

                                if (id_edittext.get(j) == 1) {
                                    // v here is the view passed to historyActivity, as the click
                                    // parameter is named vi; the box is found by its id, the block
                                    // index.
                                    etxt = (EditText) v.findViewById(j);
                                    edittext = etxt.getText().toString();
                                    // matches("") is true only for empty text, so only non-empty
                                    // answers are written.
                                    if (blocksData[0].equals("5") && !edittext.matches("")) {
                                        historyForm += "5||" + j + "||" + blocksData[1] + "||" + edittext + "##";
                                    }
                                }

                                if (id_checkbox.get(j) == 1) {
                                    cbbox = (CheckBox) v.findViewById(j);
                                    Boolean checkbox = cbbox.isChecked();
                                    if (blocksData[0].equals("6") && checkbox) {
                                        historyForm += "6||" + j + "||" + blocksData[1] + "||" + "1##";
                                    }
                                }
                            }
                            Log.e(TAG, "history form " + historyForm);
                            SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
                            SQLiteDatabase db = admin.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("historyform", historyForm);

                            // Replaces the whole historyform of this row, so answers cleared by
                            // the user are dropped as well.
                            db.update("MyActivity", values, " _id = " + idactivityPublic, null);

                            db.close();

                            // A login value of 1 also sends the form to the server and 0 shows a
                            // prompt to log in; with a null result or any other value the local
                            // save stands alone.
                            String[] result = Utils.checkLogin(context);
                            if (result != null) {
                                if (result[0].equals("1")) {
                                    // If is login active send activity to server

                                    WebConection.sendHistoryForm(context,
                                            idweb, historyForm);
                                }
                                if (result[0].equals("0")) {
                                    Utils.message(context, res.getString(R.string.checklogininfobefore));
                                }
                            }
                        }
                    });
                } else {
                    // Until the first form block is drawn, the button is set hidden on each pass.
                    bt_sendform.setVisibility(View.GONE);
                }

                // Type 7 is a message form and needs at least three fields: field 1 is sent as
                // idactivity, field 2 is the label and field 3 an optional code.
                if (blocksData[0].equals("7")) {

                    if (blocksData.length > 2) {

                        String text = blocksData[2];
                        TextView txt = new TextView(context);
                        txt.setTextSize(18);
                        txt.setText(text);
                        txt.setTextColor(res.getColor(R.color.greymediancolor));

                        RelativeLayout lLayour2 = new RelativeLayout(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(5, 5, 5, 5);
                        lLayour2.setLayoutParams(layoutParams2);

                        LinearLayout.LayoutParams layoutParamsBlocks = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParamsBlocks.setMargins(20, 0, 0, 0);
                        lLayour2.addView(txt, layoutParamsBlocks);

                        datahistory.addView(lLayour2);

                        // Each message block sets its own code; none by default.
                        code_messagetopc = "";
                        // A field 3 of a single space means no code box is drawn and no code is
                        // asked.
                        if (blocksData.length > 3) {
                            String text2 = blocksData[3] + "";

                            if (!text2.equals(" ")) {
                                // Spaces are removed, so a field of 12 34 asks for the code 1234.
                                code_messagetopc = text2.replace(" ", "");

                                TextView txt2 = new TextView(context);
                                txt2.setTextSize(18);
                                txt2.setText(res.getString(R.string.messagetopccode));
                                txt2.setTextColor(res.getColor(R.color.greymediancolor));

                                RelativeLayout lLayour3 = new RelativeLayout(context);
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                layoutParams3.setMargins(5, 5, 5, 5);
                                lLayour3.setLayoutParams(layoutParams3);

                                LinearLayout.LayoutParams layoutParamsBlocks2 = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                layoutParamsBlocks2.setMargins(20, 0, 0, 0);
                                lLayour3.addView(txt2, layoutParamsBlocks2);
                                datahistory.addView(lLayour3);

                                RelativeLayout lLayour4 = new RelativeLayout(context);
                                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                                        120, LayoutParams.WRAP_CONTENT);
                                layoutParams4.setMargins(5, 5, 5, 5);
                                lLayour4.setLayoutParams(layoutParams4);

                                datahistory.addView(lLayour4);

                                etxt = new EditText(context);
                                etxt.setInputType(InputType.TYPE_CLASS_TEXT);
                                etxt.setSingleLine(false);
                                etxt.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                etxt.setId(j);
                                // Kept in the static field so the send listener can compare the
                                // typed code when clicked.
                                et_codemessagetopc = etxt;

                                LinearLayout.LayoutParams layoutParamsBlocks4 = new LinearLayout.LayoutParams(
                                        120, LayoutParams.WRAP_CONTENT);
                                lLayour4.setBackgroundColor(res.getColor(R.color.greycolor));
                                layoutParamsBlocks4.setMargins(20, 0, 0, 0);
                                lLayour4.addView(etxt, layoutParamsBlocks4);
                            }
                        }

                        TextView txt5 = new TextView(context);
                        txt5.setTextSize(18);
                        txt5.setText(res.getString(R.string.messagetopc));
                        txt5.setTextColor(res.getColor(R.color.greymediancolor));

                        RelativeLayout lLayour5 = new RelativeLayout(context);
                        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams5.setMargins(5, 5, 5, 5);
                        lLayour5.setLayoutParams(layoutParams5);

                        LinearLayout.LayoutParams layoutParamsBlocks5 = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParamsBlocks5.setMargins(20, 0, 0, 0);
                        lLayour5.addView(txt5, layoutParamsBlocks5);
                        datahistory.addView(lLayour5);

                        RelativeLayout lLayour6 = new RelativeLayout(context);
                        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams6.setMargins(5, 5, 5, 5);
                        lLayour6.setLayoutParams(layoutParams6);

                        datahistory.addView(lLayour6);

                        // The message text field. The send listener reads it through
                        // et_messagetopc, since etxt is reassigned by later blocks.
                        etxt = new EditText(context);
                        etxt.setInputType(InputType.TYPE_CLASS_TEXT);
                        etxt.setSingleLine(false);
                        etxt.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        etxt.setId(j);
                        final EditText et_messagetopc = etxt;

                        LinearLayout.LayoutParams layoutParamsBlocks6 = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lLayour6.setBackgroundColor(res.getColor(R.color.greycolor));
                        layoutParamsBlocks6.setMargins(20, 0, 0, 0);
                        lLayour6.addView(etxt, layoutParamsBlocks6);

                        font_icons = Typeface.createFromAsset(context.getAssets(),
                                "fonts/material_icons.ttf");

                        Button bt_sendMessageToPc = new Button(context);
                        // The button's single character is drawn with the icon font loaded above.
                        bt_sendMessageToPc.setText("v");
                        bt_sendMessageToPc.setTextSize(45);
                        bt_sendMessageToPc.setTypeface(font_icons);
                        // The code box, message box and button of one message block all get the
                        // block index as id.
                        bt_sendMessageToPc.setId(j);

                        RelativeLayout lLayour7 = new RelativeLayout(context);
                        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams7.setMargins(5, 5, 5, 5);
                        lLayour7.setLayoutParams(layoutParams7);

                        LinearLayout.LayoutParams layoutParamsBlocks7 = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParamsBlocks7.setMargins(20, 0, 0, 0);
                        lLayour7.addView(bt_sendMessageToPc, layoutParamsBlocks7);

                        datahistory.addView(lLayour7);

                        bt_sendMessageToPc.setOnClickListener(new View.OnClickListener() {
                            // These fields hide the static ones of the same names, so each send
                            // button keeps its own progress value. The Handler is created with the
                            // listener, on the thread building the page, which is the UI thread
                            // when called from onCreateView, and progress updates are posted to
                            // it.
                            public int progressBarStatus = 0;

                            private Handler progressBarHandler = new Handler();

                            @Override
                            public void onClick(View v) {
                                // A one-element array lets the worker thread and handler share the
                                // reply; a new one is made for every click.
                                final String[] resultSend = {""};
                                // With code_messagetopc 1234, typing 12 gives the errocode message
                                // and sends nothing; an empty code_messagetopc skips the check.
                                if (!code_messagetopc.equals("")
                                        && (!code_messagetopc.equals("") && !code_messagetopc
                                        .equals(et_codemessagetopc.getText().toString()))) {
                                    Utils.message(context,
                                            context.getResources().getString(R.string.errocode));
                                } else {

                                    ConnectivityManager cm = (ConnectivityManager) context
                                            .getSystemService(Context.CONNECTIVITY_SERVICE);

                                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                                    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                                        // Login values 1 and 2 allow a send; a null result shows
                                        // nothing.
                                        String[] resultLogin = Utils.checkLogin(context);

                                        if (resultLogin != null) {
                                            if (resultLogin[0].equals("1") || resultLogin[0].equals("2")) {

                                                // Index 0 of the user data is sent as name and index
                                                // 4 as iduser.
                                                final String name = Utils.getUser(context)[0];
                                                final String iduser = Utils.getUser(context)[4];
                                                String description = "" + et_messagetopc.getText().toString();
                                                // Only the first 30 characters are sent; a
                                                // 45-character text loses its last 15.
                                                if (description.length() > 30) {
                                                    description = description.substring(0, 30);
                                                }

                                                // The message is sent only when both the user name
                                                // and the text are non-empty. The field is cleared
                                                // as soon as sending starts, and a message that is
                                                // not sent goes back into it.
                                                if (!name.equals("") && !description.equals("")) {
                                                    // description is reassigned above, so the handler
                                                    // cannot capture it; this final copy is what it puts
                                                    // back into the box.
                                                    final String sentText = description;
                                                    et_messagetopc.setText("");

                                                    final String linkwebapp = context.getResources()
                                                            .getString(R.string.linkwebapp)
                                                            + "setmessagetopc.php";

                                                    // One-element holder so the worker thread can store
                                                    // the response body.
                                                    final byte[][] Bresult = {null};

                                                    // A new client and request for every send; the form
                                                    // entity is set on the request inside senddata.
                                                    final HttpClient client = new DefaultHttpClient();
                                                    final HttpPost post = new HttpPost(linkwebapp);
                                                    final Date curDate = new Date();
                                                    // getTime() / 1000 is long division, so the value is
                                                    // whole seconds since the epoch, for example
                                                    // 12,345,678 milliseconds give 12,345; it is sent as
                                                    // today.
                                                    long curMillis = (int) Math.floor(
                                                            curDate.getTime() / 1000);


                                                    // Initial capacity for the five fields the request
                                                    // carries.
                                                    final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                                            5);
                                                    nameValuePairs.add(new BasicNameValuePair("name", name));
                                                    nameValuePairs.add(new BasicNameValuePair("iduser", iduser));
                                                    nameValuePairs.add(new BasicNameValuePair("description",
                                                            description));
                                                    nameValuePairs.add(new BasicNameValuePair("today",
                                                            curMillis + ""));
                                                    nameValuePairs.add(new BasicNameValuePair("idactivity",
                                                            blocksData[1]));

                                                    // Blocking progress dialog shown until the worker
                                                    // thread dismisses it.
                                                    progressDialog = ProgressDialog
                                                            .show(context, context
                                                                    .getResources().getString(
                                                                            R.string.sendingto)
                                                                    + " "
                                                                    + context.getResources()
                                                                    .getString(
                                                                            R.string.local_name)
                                                                    + "...", context.getResources()
                                                                    .getString(R.string.waittofinish));

                                                    // Created during the click, on the UI thread, so
                                                    // handleMessage runs there and may change the views.
                                                    final Handler mHandler = new Handler() {

                                                        @Override
                                                        public void handleMessage(Message msg) {
                                                            // resultSend[0] is reset to "" after each run, so
                                                            // the next send starts with no result; no result
                                                            // is a failure.
                                                            if (!resultSend[0].equals(context.getResources().getString(R.string.sendOk))) {
                                                                // Any result other than sendOk, an empty one
                                                                // included, puts the typed text back into the box.
                                                                et_messagetopc.setText(sentText);
                                                            }
                                                            if (resultSend[0].equals("")) {
                                                                Utils.message(context,
                                                                        context.getResources().getString(
                                                                                R.string.sendnoOk));
                                                            } else {
                                                                Utils.message(context, resultSend[0]);
                                                            }
                                                            // Resets the listener's counter so the next send
                                                            // runs senddata again; left at 100, the next thread
                                                            // would skip the loop and report an empty result.
                                                            progressBarStatus = 0;
                                                            resultSend[0] = "";
                                                        }
                                                    };
                                                    // The request runs on its own thread so the UI
                                                    // thread is not blocked while waiting for the
                                                    // server.
                                                    new Thread(new Runnable() {
                                                        public void run() {

                                                            // senddata returns 100 on every path, so the loop
                                                            // body runs exactly once.
                                                            while (progressBarStatus < 100) {
                                                                progressBarStatus = senddata();

                                                                // The progress is set on the thread that owns
                                                                // progressBarHandler, not on this worker.
                                                                progressBarHandler.post(new Runnable() {
                                                                    public void run() {
                                                                        progressDialog
                                                                                .setProgress(progressBarStatus);
                                                                    }
                                                                });
                                                            }
                                                            // Always true after the loop; the dialog is closed
                                                            // and mHandler is signalled to show the result.
                                                            if (progressBarStatus >= 100) {
                                                                progressDialog.dismiss();
                                                                mHandler.sendEmptyMessage(0);
                                                            }
                                                        }

                                                        // Posts the form as UTF-8. The reply is
                                                        // "#"-separated, and a first field of "1" means
                                                        // success. Any other reply or status gives the
                                                        // failure text. On an I/O or protocol exception the
                                                        // result is left empty, which the handler shows as a
                                                        // failure.
                                                        public int senddata() {
                                                            try {
                                                                post.setEntity(new UrlEncodedFormEntity(
                                                                        nameValuePairs, HTTP.UTF_8));
                                                                final HttpResponse response = client
                                                                        .execute(post);
                                                                final StatusLine statusLine = response
                                                                        .getStatusLine();
                                                                // Only a 200 response has its body read; every other
                                                                // status gives sendnoOk.
                                                                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                                                                    String result1;
                                                                    Bresult[0] = EntityUtils.toByteArray(response
                                                                            .getEntity());

                                                                    result1 = new String(Bresult[0], HTTP.UTF_8);
                                                                    // Example: a reply of 1#ok splits into 1 and ok, and
                                                                    // the first field 1 gives sendOk.
                                                                    String msg[] = TextUtils.split(result1, "#");
                                                                    if (msg[0].equals("1")) {

                                                                        resultSend[0] = context.getResources()
                                                                                .getString(R.string.sendOk);
                                                                        // On success the keyboard shown for the message box
                                                                        // is hidden.
                                                                        InputMethodManager imm = (InputMethodManager) context
                                                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                        imm.hideSoftInputFromWindow(
                                                                                et_messagetopc.getWindowToken(),
                                                                                0);
                                                                    } else {
                                                                        resultSend[0] = context.getResources()
                                                                                .getString(R.string.sendnoOk);
                                                                    }
                                                                } else {
                                                                    resultSend[0] = context.getResources().getString(
                                                                            R.string.sendnoOk);
                                                                }

                                                            } catch (ClientProtocolException e) {
                                                                e.printStackTrace();
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }

                                                            // The same value after success, failure or a caught
                                                            // exception, which ends the loop in run.
                                                            return 100;
                                                        }
                                                    }).start();

                                                } else {
                                                    // Shown when the user name or the message text is
                                                    // empty; the text stays in the box.
                                                    Utils.message(context, context.getResources()
                                                            .getString(R.string.fieldsrequired)
                                                            + " "
                                                            + context.getResources().getString(
                                                            R.string.messagetopc));
                                                }
                                            } else {
                                                // Shown for any login value other than 1 or 2.
                                                Utils.message(context,
                                                        res.getString(R.string.checklogininfobefore));
                                            }

                                        }
                                    } else {
                                        // Shown when there is no active network connection;
                                        // nothing is sent and the text stays in the box.
                                        Utils.message(context,
                                                context.getResources().getString(
                                                        R.string.youneedinternet));
                                    }

                                }
                            }

                        });

                    }
                }
            }
        }
        // Closes the cursor and database used to read the row. The save listener opens and closes
        // its own connection.
        c.close();
        db.close();

    }

    /**
     * Adds nothing to the base behaviour; the page is built only in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
