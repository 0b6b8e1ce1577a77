/*
 * Reads the local SQLite table Album for rows with a type of 10 or more (and not 3) and a
 * non-empty title, in _id order, and shows them as a grid of ItemAlbums cells. onCreateView reads
 * the fragment arguments, records this section in the default shared preferences, then calls the
 * static getAlbums. getAlbums fills the static result table, the adapter list and four lists kept
 * in the same order. The grid's click listener reads those lists by the clicked position, so they
 * must stay aligned with the adapter's items.
 */
package com.belralio.mygym.sections;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemAlbums;
import com.belralio.mygym.adapters.ItemAlbumsAdapter;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.ArrayList;

/**
 * The empty onClick does nothing; taps on albums are handled only by the grid listener set in
 * getAlbums.
 */
public class GetAlbums extends Fragment implements View.OnClickListener {

    private static final String TAG = "GetAlbums";

    private static SharedPreferences configuracion;

    /**
     * Static, so it is shared by every instance and replaced on each getAlbums call; row i holds
     * columns 1 onwards of the i-th album.
     */
    private static String[][] result;
    private String album;
    private String title;
    private String albumtype;
    private long albumidweb;
    private static GridView gv_albums;
    private View rootView;
    private Context context;

    private boolean fromAddPicture = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A null Bundle throws here and is caught, leaving the fields at their defaults; a missing
        // key gives null for the strings and 0 for albumidweb.
        try {
            album = getArguments().getString("album");
            title = getArguments().getString("title");
            albumtype = getArguments().getString("albumtype");
            albumidweb = getArguments().getLong("albumidweb");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When true, the same four arguments are handed straight to a new ShowPictures child
        // fragment before this view is built.
        if (fromAddPicture) {
            Bundle bundle = new Bundle();
            bundle.putString("album", album);
            bundle.putString("title", title);
            bundle.putString("albumtype", albumtype);
            bundle.putLong("albumidweb", albumidweb);

            ShowPictures fragobj = new ShowPictures();
            fragobj.setArguments(bundle);

            ((MaterialNavigationDrawer) context).setFragmentChild(fragobj, title);

        }

        rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        // container must be non-null, since its Context drives the preferences, the database and
        // the grid.
        context = container.getContext();
        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", "GetAlbums");
        // Writes the counter under newitemsection_5 as 0 together with the section name; commit
        // stores both at once, before the grid is built.
        editor.putInt("newitemsection_5", 0);

        editor.commit();

        getAlbums(rootView);

        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Static, so it works only from the passed view: its Context must be an Activity for the
     * adapter cast and a MaterialNavigationDrawer for the click handler.
     */
    public static void getAlbums(final View view) {
        int[] is = new int[2];
        final Context context = view.getContext();
        final ArrayList<String> idalbum = new ArrayList<String>();
        final ArrayList<String> titlealbum = new ArrayList<String>();
        final ArrayList<String> albumtype = new ArrayList<String>();
        final ArrayList<Long> albumidweb = new ArrayList<Long>();
        ArrayList<ItemAlbums> taskNameList = new ArrayList<ItemAlbums>();

        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();

        Cursor c = null;

        c = db.rawQuery(" SELECT * FROM " + "Album" + " WHERE type >=10 AND title !='' AND type!=3 ORDER BY _id ASC  ", null);

        // One less than the column count because column 0 is skipped, so result[i][j] holds column
        // j+1. With 12 columns, totalColumn is 11 and result[i][10] is column 11. Index 10 is read
        // below, so the table needs at least 12 columns.
        int totalColumn = c.getColumnCount() - 1;
        final int totalRows = c.getCount();
        result = new String[totalRows][totalColumn];

        int i = 0;

        // An empty result skips the loop, leaving every list empty and the grid blank.
        if (c.moveToFirst()) {

            do {
                // copy every column except the leading _id
                for (int j = 0; j < totalColumn; j++) {
                    result[i][j] = c.getString(j + 1);
                }

                idalbum.add(c.getString(c.getColumnIndex("idweb")));
                titlealbum.add(c.getString(c.getColumnIndex("title")));
                albumtype.add(c.getString(c.getColumnIndex("type")));
                // idweb must parse as a long; a non-numeric value throws NumberFormatException,
                // which nothing here catches.
                albumidweb.add(Long.parseLong(c.getString(c.getColumnIndex("idweb"))));

                // i matches the item's position in taskNameList, which is also its grid position
                // and its index in the four lists.
                taskNameList.add(new ItemAlbums(i, result[i][0], result[i][1], result[i][2], result[i][3], result[i][4], result[i][6], result[i][7], result[i][8], result[i][9], result[i][10]));

                i++;
            } while (c.moveToNext());

        }
        // Both are closed before the adapter is built; the grid works only from the lists already
        // filled.
        c.close();
        db.close();

        ItemAlbumsAdapter adapter = new ItemAlbumsAdapter((Activity) context, taskNameList);

        gv_albums = (GridView) view.findViewById(R.id.gridViewAlbums);
        gv_albums.setAdapter(adapter);
        gv_albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String pathNameWptSelected;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                // Only a null active network blocks the open; the user is then told that internet
                // is needed.
                if (netInfo != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("album", idalbum.get(position));
                    bundle.putString("title", titlealbum.get(position));
                    bundle.putString("albumtype", albumtype.get(position));
                    // Passed under the same four keys that onCreateView reads.
                    bundle.putLong("albumidweb", albumidweb.get(position));

                    ShowPictures fragobj = new ShowPictures();
                    fragobj.setArguments(bundle);

                    ((MaterialNavigationDrawer) context).setFragmentChild(fragobj, titlealbum.get(position));

                } else {
                    Utils.message(context, context.getResources().getString(R.string.youneedinternet));
                }
            }
        });

    }
}
