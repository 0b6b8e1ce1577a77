/*
 * Lists the events from the local SQLite Events table whose hide flag is 0, showing them in a
 * RecyclerView. onCreateView records "GetEvents" as the current section, clears its notification
 * counter and calls getEvents with the inflated view. getEvents turns each titled row into an
 * ItemEvents, then attaches the adapter and a vertical layout to the recycler_view it finds in
 * that view. getEvents is public and static, so it can fill any view that holds a recycler_view.
 */
package com.belralio.mygym.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemEvents;
import com.belralio.mygym.adapters.ItemEventsAdapterRec;
import com.belralio.mygym.utils.SQLite;

import java.util.ArrayList;

public class GetEvents extends Fragment {

    private static final String TAG = "GetEvents";

    private View rootView;
    private Context context;

    private static String[][] result;
    private static SharedPreferences configuracion;
    static private LinearLayoutManager llmanager;
    private static GridView gv_albums;
    private static RecyclerView recyclerView;
    private static ItemEventsAdapterRec eventsAdapter;

    public GetEvents(){}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = container.getContext();

        rootView  = inflater.inflate(R.layout.fragment_events, container, false);

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        // actualizamos donde estamos
        SharedPreferences.Editor editor = configuracion.edit();
        // "actualsection" records which section is on screen.
        editor.putString("actualsection", "GetEvents");

        // Restamos notificaciones
        editor.putInt("newitemsection_2", 0);
        // Both edits are written together by a single commit.
        editor.commit();

        getEvents(rootView);

        return rootView;
    }

    /**
     * Looks the RecyclerView up in the view it is given, so it only needs a view containing
     * recycler_view.
     */
    public static void getEvents(View view){

        final Context context = view.getContext();

        // ABRIMOS BASE DE DATOS
        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();

        ArrayList<ItemEvents> taskEventsList = new ArrayList<ItemEvents>();
        final ArrayList<Long> idwebEvent = new ArrayList<Long>();
        final ArrayList<String> titleEvent = new ArrayList<String>();

        // hide = 0 drops hidden events in the query itself, before any row is read.
        Cursor c = db.rawQuery(" SELECT * FROM Events WHERE hide = 0 ORDER BY _id", null);
        int i=0;
        if (c.moveToFirst()) {

            // Recorremos el cursor hasta que no haya más registros
            while (!c.isAfterLast()) {

               long _id            = c.getLong(c.getColumnIndex("_id"));
               String idweb        = c.getString(c.getColumnIndex("idweb"));
               // Runs for every row, titled or not; a NULL or non-numeric idweb throws
               // NumberFormatException and stops the method before any adapter is set.
               idwebEvent.add(Long.parseLong(idweb));

               String title        = c.getString(c.getColumnIndex("title"));
               String titleinimage = c.getString(c.getColumnIndex("titleinimage"));
               titleEvent.add(title);

               String date         = c.getString(c.getColumnIndex("date"));
               String place        = c.getString(c.getColumnIndex("place"));
               String description  = c.getString(c.getColumnIndex("description"));
               String resume       = c.getString(c.getColumnIndex("resume"));
               String image        = c.getString(c.getColumnIndex("image"));
               String imagebase64  = c.getString(c.getColumnIndex("imagebase64"));
               // The "" prefix turns NULL columns into the text "null", so these fields are never
               // null, while the fields read above keep null for NULL columns.
               String hide         = "" + c.getString(c.getColumnIndex("hide"));
               String link         = "" + c.getString(c.getColumnIndex("link"));
               String showbooking  = "" + c.getString(c.getColumnIndex("showbooking"));
               String showfacebook  = "" + c.getString(c.getColumnIndex("showfacebook"));
               String moreinfo1  = "" + c.getString(c.getColumnIndex("moreinfo1"));
               String moreinfo2    = "" + c.getString(c.getColumnIndex("moreinfo2"));
               String image2       = "" + c.getString(c.getColumnIndex("image2"));
               String image3       = "" + c.getString(c.getColumnIndex("image3"));

                // Only rows with a non-empty title become list items.
                if ( title !=null && !title.equals("") ){
                    taskEventsList.add(new ItemEvents(
                            _id,
                            idweb,
                            title,
                            titleinimage,
                            date,
                            place,
                            description,
                            resume,
                            image,
                            imagebase64,
                            hide,
                            link,
                            showbooking,
                            showfacebook,
                            moreinfo1,
                            moreinfo2,
                            image2,
                            image3
                    ));
                }
                i++;
                c.moveToNext();
            }
        }

        // The adapter is built from the finished list; an empty table gives an empty list.
        eventsAdapter = new ItemEventsAdapterRec(context, taskEventsList);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(eventsAdapter);

        // Animacion default
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        llmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llmanager);

        // Closing the cursor here is possible because every column value was already copied into
        // strings during the loop.
        c.close();
        db.close();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
