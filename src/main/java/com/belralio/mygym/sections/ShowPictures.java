/*
 * Shows an album's pictures in a grid. onCreateView reads the album arguments, records this
 * section under the "actualsection" preference, then calls getPictures on the calling thread.
 * getPictures posts the album name to the web app from a background thread and waits for the
 * shared static dataFromWeb to be filled, giving up after about ten seconds. It then splits the
 * reply into grid items, and tapping an item hands the whole split reply and the tapped position
 * to ShowPicturesChildren through the navigation drawer. Most fields are static, so every instance
 * shares them, including dataFromWeb and calls.
 */
package com.belralio.mygym.sections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemPictures;
import com.belralio.mygym.adapters.ItemPicturesAdapter;
import com.belralio.mygym.utils.Utils;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialtabs.MaterialTabHost;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ShowPictures extends Fragment {

    private static final String TAG = "ShowPictures";

    /**
     * Static Context set in onCreateView; getPictures and its listeners read it, so onCreateView
     * must run first, and it is cast to Activity and MaterialNavigationDrawer, so the host must be
     * both.
     */
    private static Context context;
    private static View viewPublic;
    private static long idTravelPublic;
    private static Long idactivityPublic;
    private static long idweb;

    private static int positionPublic;
    private static int sectionPublic;
    public ActionBarActivity activityPublic;
    private ActionBar actionBar;
    private Activity activity;
    private Menu mMenu;
    private String[] travelnavigation;

    private static TextView tv_category;
    private static TextView tv_typeactivitysummary;
    private static ViewPager vp;

    private static SharedPreferences.Editor editor;
    private static SharedPreferences configuracion;

    private View rootView;
    private String album;
    private String title;
    private String albumtype;
    /**
     * Static, so the add-picture intent carries the value from the most recent onCreateView, not
     * necessarily from the fragment that built the button.
     */
    private static long albumidweb;

    private MaterialTabHost tabHost;

    private Fragment myFragmentContainer;

    private static FloatingActionButton fab_addimage;

    private static LinearLayout datahistory;

    private static Resources res;

    private static View v;

    private static LinearLayout ll_background;

    private static EditText etxt;
    private static CheckBox cbbox;
    private static Button bt_sendform;

    private static Resources r;

    private int startSection = 2;
    private static String[] result;
    private static int NUM_PAGES = 2;

    private static String description = "";
    private static String image = "";
    /**
     * Written by the worker thread and read by the waiting loop on the calling thread, hence
     * volatile; the empty string means "no reply yet", and getPictures resets it to empty when it
     * finishes.
     */
    private static volatile String dataFromWeb = "";
    // Counts the ended waits of getPictures, so that an answer that comes after its wait is dropped
    private static int calls = 0;
    private static String historyFromWebType;
    private static String imagetrack = "";
    private static int ilikethistravel = 0;
    private static int numberitemsPublic = 0;
    private static int lastsection = 0;

    private static final ArrayList<String> dataHistoryWeb1 = new ArrayList<>();
    private static final ArrayList<String> dataHistoryWeb2 = new ArrayList<>();
    private static final ArrayList<String> dataHistoryWeb3 = new ArrayList<>();
    private static final ArrayList<String> dataHistoryWeb4 = new ArrayList<>();
    private static final ArrayList<String> dataHistoryWeb5 = new ArrayList<>();

    private static int itemSelected = -1;

    private static String prf_searchalltravelsofbook = "";
    private static boolean prf_fromsearch = false;
    private static long prf_searchalltravelsofbookuserid = -1 ;

    public ShowPictures() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        try {
            // Without arguments getArguments() returns null and the exception is caught: album,
            // title and albumtype stay null, while the static albumidweb keeps its previous value.
            album = getArguments().getString("album");
            title = getArguments().getString("title");
            albumtype = getArguments().getString("albumtype");
            albumidweb = getArguments().getLong("albumidweb");


        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = inflater.inflate(R.layout.photogridview, container, false);

        // container must be non-null here; the inflated view is not attached to it, and only its
        // context is taken.
        context = container.getContext();
        res = context.getResources();
        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", TAG);
        editor.commit();

        // Blocks until a reply arrives or the wait times out, so onCreateView returns only after
        // the grid is filled or about ten seconds pass.
        getPictures(rootView, album, title, albumtype);

        return rootView;
    }


    /**
     * Posts album as the form field "album", fills the grid from the reply, shows the add-picture
     * button only when albumtype is "11", and passes title on to both the add screen and the child
     * fragment. albumtype must be non-null when a reply arrives.
     */
    public static void getPictures(final View rootView, final String album , final String title , final String albumtype ) {
        // Remembers the count of ended waits. The worker writes only while calls still equals it;
        // for example, with calls at 3, a timeout raises calls to 4, and a reply arriving
        // afterwards sees 4 and is dropped.
        final int call = calls;
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost post = new HttpPost(context.getResources().getString(R.string.linkwebapp) + "utils/getimagesfromweb.php");
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
                        nameValuePairs.add(new BasicNameValuePair("album", album));
                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                        HttpResponse resp = httpClient.execute(post);
                        StatusLine statusLine = resp.getStatusLine();
                        // Any other status leaves dataFromWeb empty, so the wait runs until its
                        // timeout.
                        if (statusLine.getStatusCode() == 200) {
                            byte[] Bresult = EntityUtils.toByteArray(resp.getEntity());
                            // The check and the write share the lock used for the increment after
                            // the wait, so each write sees either the old or the new count, never
                            // a half-done update.
                            synchronized (ShowPictures.class) {
                                if (call == calls) {
                                    dataFromWeb = new String(Bresult, "UTF-8");
                                }
                            }
                        }
                        nameValuePairs.clear();

                    } catch (UnsupportedEncodingException e) {
                        Log.w(TAG, "Unsupported Encoding Exception (" + e.getMessage() + ")");
                    } catch (Exception e) {
                        Log.w(TAG, "Exception (" + e.getMessage() + ") ocurred");
                    }
                    // Runs after both a successful exchange and a caught failure, releasing the
                    // client's connections.
                    httpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //Control the exit in case that the web is not found
        Date curDate = new Date();
        Boolean goOut = false;
        // Despite the names, both readings are whole seconds; with a start of 1000 the loop stops
        // at the first reading of 1011, so the wait lasts between ten and eleven seconds.
        long curMillisStart = (int) Math.floor(curDate.getTime() / 1000);
        // Spins on the calling thread, rereading the volatile field on every pass until a reply
        // lands or the timeout flag is set.
        while (dataFromWeb.equals("") && !goOut) {
            curDate = new Date();
            long curMillis = (int) Math.floor(curDate.getTime() / 1000);
            if (curMillis > curMillisStart + 10) {
                goOut = true;
            }
        }
        synchronized (ShowPictures.class) {
            calls++;
        }

        ArrayList<ItemPictures> taskNameList = new ArrayList<>();
        //Pictures are separated by "#", fields of each picture by "%%": filename%%comments%%date

        final String[] pictures = dataFromWeb.split("#");

        // An empty reply means a timeout or a failed request: the grid is left without an adapter,
        // a listener or the add button.
        if (!dataFromWeb.equals("")) {

            String[] filename = new String[pictures.length];
            String[] date = new String[pictures.length];
            String[] comments = new String[pictures.length];

            // Each picture needs at least three "%%" fields or picturesItem[2] throws; for
            // "a.jpg%%nice%%d1", the filename is "a.jpg", the comment "nice" and the date "d1".
            for (int i = 0; i < pictures.length; i++) {
                String[] picturesItem = pictures[i].split("%%");

                filename[i] = picturesItem[0];
                date[i] = picturesItem[2];
                comments[i] = picturesItem[1];
                // The constructor gets the index, then field 0, field 2 and field 1 (filename,
                // date, comment), followed by two empty strings.
                taskNameList.add(new ItemPictures(i, picturesItem[0], picturesItem[2], picturesItem[1], "", ""));
            }

            ItemPicturesAdapter adapter = new ItemPicturesAdapter((Activity) context, taskNameList);
            GridView gv_pictures = (GridView) rootView.findViewById(R.id.gridView);

            // Only album type "11" shows and wires the add button; for other types it keeps
            // whatever visibility the layout gives it.
            if (albumtype.equals("11")) {
                fab_addimage = (FloatingActionButton) rootView.findViewById(R.id.fab_addimage);
                fab_addimage.attachToListView(gv_pictures);
                fab_addimage.setVisibility(View.VISIBLE);

                fab_addimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Utils.checkLogin's first element must be "1" to open AddPicture with the
                        // album extras; any other value shows a message, and a null result does
                        // nothing.
                        String[] result = Utils.checkLogin(context);
                        if (result != null) {
                            if (result[0].equals("1")) {
                                Intent intent = new Intent(context, AddPicture.class);
                                intent.putExtra("title", title);
                                intent.putExtra("album", album);
                                intent.putExtra("albumtype", albumtype);
                                intent.putExtra("albumidweb", albumidweb);

                                context.startActivity(intent);
                            } else {
                                Utils.message(context, res.getString(R.string.checklogininfobefore));
                            }
                        }
                    }

                });
            }

            gv_pictures.setAdapter(adapter);
            gv_pictures.setOnItemClickListener(new GridView.OnItemClickListener() {
                private String pathNameWptSelected;

                @Override
                public void onItemClick(AdapterView parent, View view, final int position, long id) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("positionPicture", position);
                    // The raw "%%" strings are passed unparsed, so ShowPicturesChildren splits
                    // them again and expects the same three-field form.
                    bundle.putStringArray("picturesData", pictures);

                    // The child fragment replaces this one through the drawer host, using the
                    // album title as its heading.
                    ShowPicturesChildren fragobj = new ShowPicturesChildren();
                    fragobj.setArguments(bundle);
                    ((MaterialNavigationDrawer) context).setFragmentChild(fragobj, title);

                }
            });
        }
        // Clears the shared reply on both paths so the next call's wait starts from empty.
        dataFromWeb = "";
    }

}
