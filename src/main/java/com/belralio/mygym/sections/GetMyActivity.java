/*
 * Shows the visible rows of the MyActivity table as a vertical RecyclerView list. onCreateView
 * inflates the layout and stores the view, resources and container context in static fields. It
 * records the current section in the default preferences and copies the first General row, without
 * _id, into the static result array. It then calls the static myActivity, which reads rows with
 * hide = 0 in ascending _id order. myActivity builds one ItemMyActivity for each row with a
 * non-empty title and attaches a new adapter and LinearLayoutManager. myActivity relies on the
 * static context, so onCreateView has to set it first.
 */
package com.belralio.mygym.sections;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemMyActivity;
import com.belralio.mygym.adapters.ItemMyActivityAdapterRec;
import com.belralio.mygym.utils.SQLite;

import it.neokree.materialtabs.MaterialTabHost;

import java.util.ArrayList;

/**
 * Fragment para la ventana MyActivity.
 * Muestra la lista de actividades visibles guardadas en la BD.
 */
public class GetMyActivity extends Fragment {

    //General
    private static final String TAG = "GetMyActivity";
    /**
     * The view, resources and context are static, so a later onCreateView replaces them for every
     * caller of the static methods.
     */
    private static View v;
    private static Resources res;
    private static Context context;


    private static SharedPreferences configuracion;

    /**
     * Filled by onCreateView with the General row, column 1 at index 0. It stays all null if the
     * table has no rows.
     */
    private static String[] result;
    private String[] travelnavigation;
    private int startSection = 2;

    //tabs
    private static int NUM_PAGES = 2;
    private static CheckBox cbbox;
    private Activity activity;
    private static TextView tv_typeactivitysummary;
    private static ViewPager vp;
    public ActionBarActivity activityPublic;
    private static TextView tv_category;
    private static String description = "";
    private static String image = "";
    private static String imagetrack = "";
    private static long idweb;
    private static LinearLayout ll_background;
    private static int ilikethistravel = 0;
    private static long idTravelPublic;
    private static Long idactivityPublic;
    private static int numberitemsPublic = 0;
    private static int positionPublic;
    private static int sectionPublic;
    private static View viewPublic;
    private static int lastsection = 0;
    private static LinearLayout datahistory;

    private static String historyFromWebType;
    private static String dataFromWeb;
    private static final ArrayList<String> dataHistoryWeb1 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb2 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb3 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb4 = new ArrayList<String>();
    private static final ArrayList<String> dataHistoryWeb5 = new ArrayList<String>();
    private static EditText etxt;
    private static Button bt_sendform;
    private static Resources r;
    private static SharedPreferences.Editor editor;
    private static int itemSelected = -1;
    private MaterialTabHost tabHost;
    private ActionBar actionBar;
    private Menu mMenu;

    // My activity
    private static RecyclerView recyclerView;
    /**
     * Replaced on each myActivity call together with recyclerView and llmanager.
     */
    private static ItemMyActivityAdapterRec Myactivitydapter;
    private static LinearLayoutManager llmanager;

    private static String prf_searchalltravelsofbook = "";
    private static boolean prf_fromsearch = false;
    private static long prf_searchalltravelsofbookuserid = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myactivity, container, false);
        v = view;
        res = v.getResources();
        // myActivity opens its database with this static context, so it must be assigned before
        // the call below.
        context = container.getContext();

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);

        //guardar seccion actual
        SharedPreferences.Editor editor = configuracion.edit();
        // commit stores the section name and sets newitemsection_7 to 0 synchronously, before the
        // list is loaded.
        editor.putString("actualsection", "GetMyActivity");
        editor.putInt("newitemsection_7", 0);
        editor.commit();

        //get general info
        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();
        Cursor c = db.rawQuery(" SELECT * FROM General ORDER BY _id LIMIT 1 ", null);
        // Example: 10 columns in General give 9 entries, and result[0] comes from column 1.
        int totalColumns = c.getColumnCount() - 1; //Quitar el campo ID
        result = new String[totalColumns];
        if (c.moveToFirst()) {
            for(int i=0; i<totalColumns; i++) {
                result[i] = c.getString(i+1);
            }
        }
        c.close();
        db.close();

        // Runs after context is set, because myActivity reads only the static field.
        myActivity(v);

        return view;
    }



    /**
     * Cargar My Activity: myActivity(v);
     * @param v vista que contiene el RecyclerView
     */
    public static void myActivity(View v) {

        ArrayList<ItemMyActivity> taskMyActivityList = new ArrayList<ItemMyActivity>();
        ArrayList<Long> id_activity = new ArrayList<Long>();

        //leer las actividades visibles
        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();
        // Rows whose hide value is not 0 are skipped, and the rest come in ascending _id order.
        Cursor c = db.rawQuery(" SELECT * FROM MyActivity WHERE hide = 0 ORDER BY _id", null);

        int i = 0;

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                long id = c.getLong(c.getColumnIndex("_id"));

                // i always equals the list size here, so each id is appended. The list keeps the
                // ids of all visible rows, including untitled ones. Example: ids 5, 7 and 9 where
                // row 7 has an empty title give id_activity [5, 7, 9] but only two adapter items,
                // so its indexes follow cursor rows, not list positions.
                id_activity.add(i, id);

                // Concatenating with "" turns a NULL column into the text "null". The title is read
                // as it is, so the check below drops NULL and empty titles.
                String title = c.getString(c.getColumnIndex("title"));
                String datesend = "" + c.getString(c.getColumnIndex("datesend"));
                String monitor = "" + c.getString(c.getColumnIndex("monitor"));
                String category = "" + c.getString(c.getColumnIndex("category"));
                String image = "" + c.getString(c.getColumnIndex("image"));
                String imagebase64 = "" + c.getString(c.getColumnIndex("imagebase64"));
                String typeactivity = "" + c.getString(c.getColumnIndex("typeactivity"));
                // Unlike the fields above, color is passed through unchanged, so a NULL column
                // stays null.
                String color = c.getString(c.getColumnIndex("color"));

                if (title != null && !title.equals("")) {
                    taskMyActivityList.add(new ItemMyActivity(id, title, datesend, monitor, category, imagebase64, typeactivity, color));
                }

                //move to next item
                i++;  //indice para id_activity
                c.moveToNext();
            }
        }

        // The adapter is built once after the loop from the complete list, replacing any adapter
        // set by an earlier call.
        Myactivitydapter = new ItemMyActivityAdapterRec(context, taskMyActivityList);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(Myactivitydapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A RecyclerView shows no items without a layout manager; LinearLayoutManager's default
        // orientation gives a vertical list.
        llmanager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(llmanager);

        // The cursor and database are closed only after the loop has copied every value into the
        // item list.
        c.close();
        db.close();
    }







}
