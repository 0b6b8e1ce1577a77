/*
 * Binds event entries to rows built from list_item_events and wires up each row's actions. For
 * each position it shows or hides the base64 image, picks the plain or the overlay title from the
 * titleinimage flag, fills in date, place, description and summary, then reads the network state.
 * When a network is available it sets a share icon that opens a dialog WebView on the web app's
 * share page, and a booking button that asks for confirmation before sending the booking;
 * otherwise it hides both. A link row opens the event link in a browser, and a card tap opens a
 * ShowEventChild fragment when all four extra-info fields are filled.
 */
package com.belralio.mygym.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belralio.mygym.R;
import com.belralio.mygym.sections.ShowEventChild;
import com.belralio.mygym.utils.Utils;
import com.belralio.mygym.utils.WebConection;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.ArrayList;

public class ItemEventsAdapterRec extends RecyclerView.Adapter<ItemEventsViewHolder> implements View.OnClickListener {
    private static final String TAG = ItemEventsAdapterRec.class.getSimpleName();

    /**
     * Static, so each new adapter overwrites the value that all instances share.
     */
    private static String prf_email;

    private ArrayList<ItemEvents> items;
    private Context context;

    private final String local_name;
    private final String appDirectory;
    private final Resources r;
    private final Typeface font_icons;
    private final Typeface font_title;

    /**
     * A shared field that every bind overwrites. The link listener reads it at tap time, so it
     * reflects the network state from the most recent bind of any row, not necessarily this one.
     */
    private NetworkInfo netInfo;
    private String pathName;
    private String link;

    private long fromteam = 0;

    public ItemEventsAdapterRec(Context context, ArrayList<ItemEvents> items) {
        super();

        this.context = context;
        this.items = items;

        r = context.getResources();

        SharedPreferences configuracion= PreferenceManager.getDefaultSharedPreferences(context);
        prf_email = "" + configuracion.getString("prf_email","");

        local_name = context.getString(R.string.local_name);
        appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";

        this.font_icons = Typeface.createFromAsset(r.getAssets(), "mybitacoras.ttf");
        this.font_title = Typeface.createFromAsset(r.getAssets(), "anton.ttf");
    }

    @Override
    public ItemEventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_events, parent, false);

        ItemEventsViewHolder viewHolder = new ItemEventsViewHolder(context, view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemEventsViewHolder viewHolder, int position) {

        // Final so that the anonymous listeners can capture it. Each listener keeps the item bound
        // at that moment, and rebinding a recycled holder replaces the listeners.
        final ItemEvents item = items.get(position);

        // Null and empty both hide the image. Invalid base64 is caught and leaves the view shown,
        // with its picture as it was.
        final String pathName = item.getImagebase64();

        //Check if have image, if don't have hidde the image
        if (pathName != null) {
            if (!pathName.equals("")) {
                //decode base64 string to image
                viewHolder.iv_events.setVisibility(View.VISIBLE);
                try {
                    byte[] decodedString = Base64.decode(pathName, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    viewHolder.iv_events.setImageBitmap(decodedByte);
                    viewHolder.iv_events.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                viewHolder.iv_events.setVisibility(View.GONE);
            }
        }else{
            viewHolder.iv_events.setVisibility(View.GONE);
        }

        // With "1" the uppercase title goes in the overlay view and the plain title is hidden.
        // Without an image the overlay text is dark grey, over an image white.
        if (item.getTitleinImageEvent().equals("1")) {
            if(pathName == null || pathName.equals("")) {
                viewHolder.tv_eventtitleinimage.setTextColor(Color.DKGRAY);
            }else{
                viewHolder.tv_eventtitleinimage.setTextColor(Color.WHITE);
            }

            viewHolder.tv_eventtitleinimage.setTypeface(font_title);
            viewHolder.tv_eventtitleinimage.setText("" + item.getTitleEvent().toUpperCase());
            viewHolder.tv_eventtitleinimage.setVisibility(View.VISIBLE);
            viewHolder.tv_eventtitle.setVisibility(View.GONE);
        }else{
            viewHolder.tv_eventtitle.setTypeface(font_title);
            viewHolder.tv_eventtitle.setText("" + item.getTitleEvent());
            viewHolder.tv_eventtitle.setVisibility(View.VISIBLE);
            viewHolder.tv_eventtitleinimage.setVisibility(View.GONE);
        }

        viewHolder.tv_eventdate.setText("" + Utils.getDate(item.getDateEvent(), "d-m-Y"));
        // Null place, description and summary become empty text, so a recycled holder never keeps
        // the text of a previous row.
        if (item.getPlace() != null) {
            viewHolder.tv_eventplace.setText("" + item.getPlace());
        }else{
            viewHolder.tv_eventplace.setText("");
        }

        if(item.getDescriptionEvent() != null) {
            viewHolder.tv_eventdescription.setText(item.getDescriptionEvent());
        }else{
            viewHolder.tv_eventdescription.setText("");
        }
        if(item.getResumeEvent() != null) {
            viewHolder.tv_eventresume.setText(item.getResumeEvent());
        }else{
            viewHolder.tv_eventresume.setText("");
        }

        //Comprobar la conexion a internet
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check further down
        // treats that as offline.
        netInfo = cm.getActiveNetworkInfo();

        // The share icon is a glyph from the icon font, coloured with the facebook colour
        // resource.
        if(item.getShowfacebook().equals("1")) {
            viewHolder.tv_share.setTypeface(font_icons);
            viewHolder.tv_share.setText("J");
            viewHolder.tv_share.setTextColor(r.getColor(R.color.colorfacebook));
            viewHolder.tv_share.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_share.setVisibility(View.GONE);
        }

        if(item.getShowbooking().equals("1")) {
            viewHolder.bt_bookingevent.setVisibility(View.VISIBLE);
        }else{
            viewHolder.bt_bookingevent.setVisibility(View.GONE);
        }

        // Offline, the share icon and booking button are hidden even when their flags are "1",
        // overriding the visibility set just above.
        if((netInfo != null) && (netInfo.isConnectedOrConnecting())) {
            viewHolder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.wvshare);

                    final WebView webView = (WebView) dialog.findViewById(R.id.wv_share);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                    //Evita que aparezca un fondo negro al cargar
                    webView.setBackgroundColor(Color.TRANSPARENT);

                    // Returning false keeps every navigation inside this WebView instead of
                    // handing it to another app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return false;
                        }
                    });

                    // When the test string resource equals "ok", a generic share page loads;
                    // otherwise the page gets this event's idweb in its query.
                    if (r.getString(R.string.test).equals("ok")) {
                        webView.loadUrl(r.getString(R.string.linkwebapp) + "shareapp.php?i=1");
                    } else {
                        webView.loadUrl(r.getString(R.string.linkwebapp) + "share.php?event=" + item.getIdweb() + "&i=1");
                    }
                    dialog.show();
                }
            });

            //button booking events clicked
            viewHolder.bt_bookingevent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same test switch replaces booking with a message.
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
                                        // A null result sends nothing and shows no message. A
                                        // first element of "1" sends the booking, and any other
                                        // value asks the user to log in. The dialog is dismissed
                                        // in every case.
                                        String[] result = Utils.checkLogin(context);

                                        if (result != null) {
                                            if (result[0].equals("1")) {
                                                // Long.parseLong throws NumberFormatException inside
                                                // this handler if idweb is not a decimal number.
                                                WebConection.sendBookingEvent(context, Long.parseLong(item.getIdweb()));
                                            } else {
                                                Utils.message(context, r.getString(R.string.checklogininfobefore));
                                            }
                                        }

                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Cancelling only closes the dialog; no request is sent.
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }
                }
            });
        }else {
            viewHolder.tv_share.setVisibility(View.GONE);
            viewHolder.bt_bookingevent.setVisibility(View.GONE);
        }

        // A local that shadows the field, so the click listener below captures this row's link.
        final String link = item.getLink();
        if (!link.equals("null") && !link.equals("")) {
            viewHolder.tv_link.setText("" + link);
            viewHolder.tv_link.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_link.setVisibility(View.GONE);
        }
        // The listener is set even when the link row is hidden, and it rechecks connectivity and
        // the link at tap time.
        viewHolder.tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link or no network shows the "need internet" message instead of opening
                // anything.
                if ((netInfo != null) && (netInfo.isConnectedOrConnecting()) && !link.equals("")){
                    String imageUrl = link;

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);

                        // The URL goes both into an extra and into the intent's data URI, which is
                        // what selects the handling app.
                        intent.putExtra("gotoUrlfromEvents", imageUrl);
                        intent.setData(Uri.parse(imageUrl));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                }
            }
        });

        // The indicator and tap-through appear only when moreinfo1, moreinfo2, image2 and image3
        // are all neither "" nor "null"; otherwise a tap on the card does nothing.
        if (item.getMoreinfo1().equals("") || item.getMoreinfo2().equals("") || item.getImage2().equals("") || item.getImage3().equals("")) {
            viewHolder.tv_therearemoreinfo.setVisibility(View.GONE);
            // Clearing the listener removes one left on a recycled holder by an earlier row that
            // had full extra info.
            viewHolder.ll_event.setOnClickListener(null);

        }else
        if (item.getMoreinfo1().equals("null") || item.getMoreinfo2().equals("null") || item.getImage2().equals("null") || item.getImage3().equals("null")) {
            viewHolder.tv_therearemoreinfo.setVisibility(View.GONE);
            viewHolder.ll_event.setOnClickListener(null);

        }else{
            viewHolder.tv_therearemoreinfo.setVisibility(View.VISIBLE);

            viewHolder.ll_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Needs idweb to parse as a long, the same as booking does.
                    bundle.putLong("idwebEvent", Long.parseLong(item.getIdweb()));

                    // The adapter's context must be a MaterialNavigationDrawer, because the cast
                    // below depends on it. The fragment receives idwebEvent, and the event title
                    // becomes its child title.
                    ShowEventChild fragobj = new ShowEventChild();
                    fragobj.setArguments(bundle);

                    ((MaterialNavigationDrawer)context).setFragmentChild(fragobj, item.getTitleEvent() + "");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Entity ids; RecyclerView uses them only when stable ids are enabled.
        return items.get(position).getId();
    }

    @Override
    public void onClick(View v) {

    }
}
