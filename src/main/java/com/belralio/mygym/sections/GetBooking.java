/*
 * Shows the booking messages of one room from the local Booking table in a RecyclerView, and sends
 * new messages as an HTTP POST to a web endpoint. onCreateView reads the room and index arguments
 * and calls getBooking, which loads the list, sets the user photo and wires the send button. It
 * then starts a thread that signals a main-thread Handler every 15 s to rebuild the list through
 * listMessages. A send runs on a worker thread: on success it writes the message to Booking and
 * appends it to taskBookingList through view.post. A second Handler then reports the result and
 * puts back unsent text. taskBookingList, recyclerView, llmanager and last_item are shared by the
 * refresh, the send path and the list builder.
 */
package com.belralio.mygym.sections;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemBooking;
import com.belralio.mygym.adapters.ItemBookingAdapterRec;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;

import java.io.File;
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
import org.apache.http.util.EntityUtils;

public class GetBooking extends Fragment {

    private static final String TAG = "GetBooking";
    /**
     * Last text sent with success; an identical next text does not overwrite the empty-description
     * row.
     */
    private String description_old = "";

    private static ItemBookingAdapterRec bookingAdapter;
    private static ArrayList<ItemBooking> booking;
    /**
     * Static, so shared by every instance: it holds the index of the last list item, set by
     * listMessages and incremented after a local append.
     */
    private static int last_item = 0;
    private int last_item_old = 0;

    private static int WIDTHMAX = 150;
    private static int HEIGHTMAX = 150;
    private static SharedPreferences configuracion;
    private static String[][] result;
    private static GridView gv_albums;
    /**
     * room and roomPublic are both read from the "room" argument; indexPublic picks the slot of
     * et_message that holds this view's text field.
     */
    private int room = -1, roomPublic = -1, indexPublic = -1;
    private int index_editext;
    private static Typeface font_icons;
    private Context context;

    private ArrayList<ItemBooking> taskBookingList = new ArrayList<ItemBooking>();
    private Resources res;
    private String prf_email;
    /**
     * Sizes et_message in onCreateView; indexPublic must lie in 0 to totalIndex-1, so the default
     * 0 leaves no valid slot.
     */
    private int totalIndex;

    public static String appDirectory;
    private boolean goBottom = true;
    private Object timemessage_old = 0;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager llmanager;
    private Thread updatingMessages;
    private String local_name;
    private EditText[] et_message = new EditText[4];
    private static final long TIMEUPDATING = 15000;
    private boolean updatingOk;
    /**
     * Built on the main thread in onCreateView, so its handleMessage, and thus every listMessages
     * refresh, runs there.
     */
    private Handler checkUpdatingHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A null Bundle throws and is caught, leaving room and indexPublic at -1 and totalIndex at
        // 0.
        try {
            room = getArguments().getInt("room", -1);
            roomPublic = getArguments().getInt("room", -1);
            indexPublic = getArguments().getInt("index", -1);
            totalIndex = getArguments().getInt("totalIndex", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the thread starts, so its do-while keeps looping until onDestroyView clears
        // it.
        updatingOk = true;

        rootView = inflater.inflate(R.layout.dialog_booking, container, false);

        context = container.getContext();
        local_name = getString(R.string.local_name);
        // Base folder on external storage, named by the local_name resource; getBooking looks for
        // the user photo in its images subfolder.
        appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";

        // Replaces the four-slot array with one of totalIndex slots.
        et_message = new EditText[totalIndex];

        res = context.getResources();

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", "GetBooking");

        editor.commit();

        prf_email = "" + configuracion.getString("prf_email", "");

        // Loaded from the app assets and applied to the send button.
        font_icons = Typeface.createFromAsset(context.getAssets(), "mybitacoras.ttf");

        // Runs before the refresh Handler exists; getBooking calls listMessages itself for the
        // first fill.
        getBooking(rootView);

        // Each message rebuilds the whole list and a new adapter from the Booking table.
        checkUpdatingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listMessages(rootView);
            }
        };

        // The first refresh fires at once, then one every 15000 ms, until onDestroyView interrupts
        // the sleep, which ends this thread even when a new view has set updatingOk again.
        updatingMessages = new Thread(new Runnable() {
            public void run() {
                do {
                    try {
                        checkUpdatingHandler.sendEmptyMessage(0);
                        Thread.sleep(TIMEUPDATING);
                    } catch (InterruptedException e) {
                        return;
                    }
                } while (updatingOk);
            }
        });

        updatingMessages.start();

        return rootView;
    }

    /**
     * Fills the list once, shows the user photo or a placeholder, stores the text field in
     * et_message and sets the send button's listener.
     */
    public void getBooking(final View view) {

        // A one-element array so the anonymous worker and result handler can both write it; it
        // carries the outcome text of one send.
        final String[] resultSend = {""};
        final Context context = view.getContext();

        goBottom = true;

        listMessages(view);

        ImageView iv_photouser = (ImageView) view.findViewById(R.id.iv_photouser);

        String photoPath = appDirectory + "images/" + prf_email.replaceAll("[@.]", "") + ".png";

        // The placeholder is looked up by the drawable name "user"; it is shown when the file is
        // missing or loading it throws.
        int ico_no_pic = res.getIdentifier("user", "drawable", context.getPackageName());
        final Drawable ico_nopic = res.getDrawable(ico_no_pic);
        final File file = new File(photoPath);
        final Bitmap bitmap;

        try {

            if (file.exists()) {

                // Scaled to fit 150 by 150, since WIDTHMAX is passed for both sides.
                bitmap = Utils.ResizeBitmap(photoPath,WIDTHMAX,WIDTHMAX);

                iv_photouser.setImageBitmap(bitmap);
            } else {
                iv_photouser.setImageDrawable(ico_nopic);
            }
        } catch (Exception e) {
            iv_photouser.setImageDrawable(ico_nopic);
        }

        // Precondition: indexPublic must be a valid index of et_message, or this store throws.
        et_message[indexPublic] = (EditText) view.findViewById(R.id.et_message);

        Button bt_sendbook = (Button) view.findViewById(R.id.bt_sendbook);
        bt_sendbook.setTypeface(font_icons);
        bt_sendbook.setOnClickListener(new View.OnClickListener() {

            // Lives as long as the listener; the result handler resets it to 0, or the loop of the
            // next tap would be skipped.
            public int progressBarStatus = 0;
            private Handler progressBarHandler = new Handler();

            // Sent to the server and stored in the local row as "0".
            String toconfirm = "0";

            @Override
            public void onClick(View v) {

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                // Requires a network that is connected or connecting; otherwise the user is told
                // internet is needed.
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                    // A null login result shows nothing; only status "1" or "2" goes on to a send.
                    final String[] resultLogin = Utils.checkLogin(context);
                    if (resultLogin != null) {

                        if (resultLogin[0].equals("1")||resultLogin[0].equals("2")) {

                            // Utils.getUser is called once per field and read by position: name,
                            // email, phone, password, iduser.
                            final String name = Utils.getUser(context)[0];
                            final String email = Utils.getUser(context)[1];
                            final String phone = Utils.getUser(context)[2];
                            final String password = Utils.getUser(context)[3];
                            final String iduser = Utils.getUser(context)[4];
                            final String description = "" + et_message[indexPublic].getText();

                            // An empty field is rejected. The field is cleared before the request,
                            // and a message that is not sent goes back into it.
                            if (!description.equals("")) {


                                // Cleared before the request, so a second tap during the send
                                // finds an empty field and is rejected.
                                et_message[indexPublic].setText("");

                                final String linkwebapp = context.getResources().getString(R.string.linkwebapp);

                                final byte[][] Bresult = {null};
                                final HttpClient client = new DefaultHttpClient();
                                final HttpPost post = new HttpPost(linkwebapp + "setbookingweb.php");

                                final Date curDate = new Date();
                                // Whole seconds, not milliseconds: 1700000000123 ms becomes
                                // 1700000000. This value is sent as both today and timemessage.
                                final long curMillis = (int) Math.floor(curDate.getTime() / 1000L);
                                TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                // Device identifier from TelephonyManager, sent as imeicode and
                                // stored in the local row.
                                final String imeiCode = mngr.getDeviceId();

                                final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
                                nameValuePairs.add(new BasicNameValuePair("name", name));
                                nameValuePairs.add(new BasicNameValuePair("email", email));
                                nameValuePairs.add(new BasicNameValuePair("room", "" + roomPublic));
                                nameValuePairs.add(new BasicNameValuePair("phone", phone));
                                nameValuePairs.add(new BasicNameValuePair("iduser", iduser));
                                nameValuePairs.add(new BasicNameValuePair("description", description));
                                nameValuePairs.add(new BasicNameValuePair("imeicode", imeiCode));
                                nameValuePairs.add(new BasicNameValuePair("today", String.valueOf(curMillis)));
                                nameValuePairs.add(new BasicNameValuePair("timemessage", curMillis + ""));
                                nameValuePairs.add(new BasicNameValuePair("toconfirm", toconfirm));

                                final ProgressDialog progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.sendingto) + " " + context.getResources().getString(R.string.local_name) + "...", context.getResources().getString(R.string.waittofinish));
                                // Runs after the worker finishes. It tells the user the result (no
                                // result is a failure), then resets progressBarStatus and
                                // resultSend so the next tap starts from 0.
                                Handler mHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        Log.e(TAG, "Envio " + resultSend[0]);
                                        if (resultSend[0].equals("")) {
                                            resultSend[0] = context.getResources().getString(R.string.sendnoOk);

                                        }
                                        // Compared by text with the sendOk string; any other
                                        // outcome puts the original text back into the field.
                                        if (!resultSend[0].equals(context.getResources().getString(R.string.sendOk))) {
                                            et_message[indexPublic].setText(description);
                                        }
                                        Utils.message(context, resultSend[0]);

                                        progressBarStatus = 0;
                                        resultSend[0] = "";

                                    }
                                };
                                // Keeps the network request off the main thread; the dialog and
                                // the result handler are reached through Handlers.
                                new Thread(new Runnable() {
                                    public void run() {

                                        // senddata returns 100 on every path, so the body runs
                                        // once and one request is made per tap.
                                        while (progressBarStatus < 100) {
                                            progressBarStatus = senddata();
                                            // The progress update is posted to a Handler made on
                                            // the main thread, since the dialog may only be
                                            // changed there.
                                            progressBarHandler.post(new Runnable() {
                                                public void run() {
                                                    progressDialog.setProgress(progressBarStatus);
                                                }
                                            });
                                        }
                                        // Always true after the loop; it closes the dialog and
                                        // then wakes mHandler.
                                        if (progressBarStatus >= 100) {
                                            progressDialog.dismiss();
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    }

                                    // Posts the form and sets resultSend[0]. On HTTP 200 with a
                                    // reply whose first '#' field is "1", it stores the message
                                    // locally and returns. Any other status or reply gives
                                    // sendnoOk. An exception is only logged and leaves
                                    // resultSend[0] empty, which mHandler turns into sendnoOk.
                                    public int senddata() {

                                        try {

                                            // Sent as a URL-encoded form in UTF-8.
                                            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                                            // Execute HTTP Post Request
                                            final HttpResponse response = client.execute(post);
                                            StatusLine statusLine = response.getStatusLine();
                                            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

                                                Bresult[0] = EntityUtils.toByteArray(response.getEntity());
                                                final String dataFromWeb = new String(Bresult[0], "UTF-8");
                                                // Only the first '#'-separated field is checked: a
                                                // reply "1#x" gives result[0] = "1", which counts as
                                                // accepted.
                                                String[] result = TextUtils.split(dataFromWeb, "#");
                                                Log.e(TAG, "dataFromWeb: " + dataFromWeb + " resultado " + result[0]);

                                                if (result[0].equals("1")) {
                                                    resultSend[0] = context.getResources().getString(R.string.sendOk);

                                                    // Opened on the worker thread and closed after the
                                                    // write, even when the write throws.
                                                    SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
                                                    SQLiteDatabase db = admin.getWritableDatabase();


                                                    ContentValues values = new ContentValues();

                                                    try {
                                                        values.put("name", name);
                                                        values.put("description", description);
                                                        values.put("email", email);
                                                        values.put("phone", phone);
                                                        values.put("imeicode", imeiCode);
                                                        values.put("today", String.valueOf(curMillis));
                                                        values.put("timemessage", curMillis);
                                                        values.put("toconfirm", toconfirm);
                                                        values.put("room", "" + roomPublic);
                                                        values.put("fromteam", "0");
                                                        values.put("iduser", iduser);

                                                        // The newest Booking row with an empty description
                                                        // is overwritten with this message, unless the text
                                                        // equals the last one sent. If no such row exists,
                                                        // the message is added as a new row.
                                                        Cursor c = db.rawQuery(" SELECT * FROM " + "Booking" + " WHERE description=''" + " ORDER BY timemessage DESC " + " LIMIT 1 ", null);
                                                        long id;

                                                        if (c.moveToFirst()) {

                                                            // The first column of that row is used as the item
                                                            // id and as the key of the update.
                                                            id = c.getInt(0);

                                                            if (!description_old.equals(description)) {
                                                                db.update("Booking", values, " _id = " + c.getInt(0), null);
                                                            }

                                                        } else {
                                                            // db.insert returns the new row id, or -1 if the
                                                            // insert fails.
                                                            id = db.insert("Booking", null, values);
                                                        }
                                                        c.close();

                                                        // Appended locally with the time in milliseconds
                                                        // (seconds × 1000), on the UI thread that owns the
                                                        // list. The next 15 s refresh rebuilds the list from
                                                        // the table anyway.
                                                        final ItemBooking sent = new ItemBooking(id, name, description, "", "", "", Utils.getDateText(curMillis * 1000, view), "", "", "", "", "0", iduser);
                                                        view.post(new Runnable() {
                                                            public void run() {
                                                                taskBookingList.add(sent);
                                                                recyclerView.getAdapter().notifyItemInserted(taskBookingList.size() - 1);
                                                                last_item++;
                                                                llmanager.scrollToPosition(taskBookingList.size() - 1);
                                                            }
                                                        });
                                                        // Remembered only after a successful local write,
                                                        // for the repeat check above.
                                                        description_old = description;
                                                        values.clear();

                                                    } catch (Exception e) {
                                                        // A database error is only logged; resultSend[0]
                                                        // stays sendOk because the server already accepted
                                                        // the message.
                                                        e.printStackTrace();

                                                    }
                                                    db.close();

                                                    // Hides the soft keyboard shown for this room's text
                                                    // field.
                                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    imm.hideSoftInputFromWindow(et_message[indexPublic].getWindowToken(), 0);
                                                } else {
                                                    // The server answered, but not with "1".
                                                    resultSend[0] = context.getResources().getString(R.string.sendnoOk);
                                                }

                                            } else {
                                                // Any HTTP status other than 200.
                                                resultSend[0] = context.getResources().getString(R.string.sendnoOk);
                                            }

                                        } catch (ClientProtocolException e1) {
                                            e1.printStackTrace();
                                        } catch (UnsupportedEncodingException e1) {
                                            e1.printStackTrace();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                        return 100;
                                    }

                                }).start();
                            } else {
                                // An empty field only shows this message; no request is sent.
                                Utils.message(context, context.getResources().getString(R.string.fieldsrequired) + " " + context.getResources().getString(R.string.booktext));
                            }
                        } else {
                            Utils.message(context, res.getString(R.string.checklogininfobefore));
                        }
                    }


                } else {
                    Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                }
            }
        });
    }

    /**
     * Clears taskBookingList, refills it from Booking for roomPublic, builds a new adapter and
     * layout manager, and scrolls to the last item. It runs on the main thread, first from
     * getBooking and then on each refresh signal.
     */
    private void listMessages(final View view) {

        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();

        // The same list object backs the new adapter built below, which is why the local append
        // after a send becomes visible.
        taskBookingList.clear();

        // The row limit comes from the numberrows_booking string resource; a non-numeric value
        // throws NumberFormatException.
        Integer totalRows = Integer.valueOf(context.getResources().getString(R.string.numberrows_booking));

        // The newest numberrows_booking messages of the room, oldest first.
        Cursor c = db.rawQuery(" SELECT * FROM (SELECT * FROM Booking WHERE room = ? ORDER BY timemessage DESC LIMIT ?) ORDER BY timemessage ASC ",
                new String[] {"" + roomPublic, "" + totalRows});
        long timemessage = 0;
        int i = 1;

        if (c.moveToFirst()) {

            while (!c.isAfterLast()) {

                // Rows with a null name are skipped.
                if (c.getString(c.getColumnIndex("name")) != null) {
                    long id = c.getLong(c.getColumnIndex("_id"));
                    String name = c.getString(c.getColumnIndex("name"));
                    String description = c.getString(c.getColumnIndex("description"));

                    // stored in seconds, shown in milliseconds
                    timemessage = Long.parseLong(c.getString(c.getColumnIndex("timemessage")) + "000");

                    String email = "";
                    String phone = "";
                    String respond = c.getString(c.getColumnIndex("respond"));
                    String confirmed = c.getString(c.getColumnIndex("confirmed"));
                    String commentsfromadmin = c.getString(c.getColumnIndex("commentsfromadmin"));
                    String reserved = "";
                    String fromteam = c.getString(c.getColumnIndex("fromteam"));
                    String iduser = c.getString(c.getColumnIndex("iduser"));

                    // Rows with an empty description, the ones the send path overwrites, are never
                    // shown.
                    if (!description.equals("")) {
                        taskBookingList.add(new ItemBooking(id, name, description, email, phone, respond, Utils.getDateText(timemessage, view), "", commentsfromadmin, confirmed, reserved, fromteam, iduser));
                    }
                }
                i++;
                c.moveToNext();
            }
        }
        c.close();

        db.close();

        // A new adapter on every refresh, so the list's scroll position is set again below.
        bookingAdapter = new ItemBookingAdapterRec(context, taskBookingList);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(bookingAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Replaced on every refresh; the send path scrolls through whichever manager is current.
        llmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llmanager);

        // Index of the last item, or -1 when the room has no messages.
        last_item_old = last_item;
        last_item = recyclerView.getAdapter().getItemCount() - 1;

        recyclerView.scrollToPosition(last_item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh thread at once.
        updatingOk = false;
        // interrupt wakes the thread from its sleep so it returns at once, not after up to 15 s.
        updatingMessages.interrupt();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
