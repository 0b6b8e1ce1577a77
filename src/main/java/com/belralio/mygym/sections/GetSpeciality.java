/*
 * Shows the visible rows of the local Speciality table as a vertical list. When its view is
 * created, the fragment records itself as the current section in the default shared preferences,
 * resets the newitemsection_3 counter, and then calls getSpeciality with the inflated root view.
 * getSpeciality reads the rows, turns each titled row into an ItemSpeciality and gives the list to
 * ItemSpecialityAdapterRec. The recycler view, layout manager and adapter live in static fields,
 * so each call replaces the ones set by any earlier instance.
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

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.ItemSpeciality;
import com.belralio.mygym.adapters.ItemSpecialityAdapterRec;
import com.belralio.mygym.utils.SQLite;

import java.util.ArrayList;

public class GetSpeciality extends Fragment{

    private static final String TAG = "GetSpeciality";
    private static SharedPreferences configuracion;

    private static LinearLayoutManager llmanager;
    private static RecyclerView recyclerView;
    private static ItemSpecialityAdapterRec specialityAdapter;
    private View rootView;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The context comes from the parent container, so this needs a non-null container.
        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_speciality, container, false);

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", "GetSpeciality");
        // Opening the section sets this counter back to 0 on every visit.
        editor.putInt("newitemsection_3", 0 );
        // commit() writes synchronously, so the stored section name is up to date before the list
        // is built.
        editor.commit();

        getSpeciality(rootView);
        return rootView;
    }

    /**
     * Any view whose hierarchy holds R.id.recycler_view can be passed in. It is static, so it can
     * be called again to reload the list from the database.
     */
    public static void getSpeciality(View view){
        Context context = view.getContext();
        ArrayList<ItemSpeciality> taskSpecialityList = new ArrayList<ItemSpeciality>();

        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase databasewritable = admin.getWritableDatabase();
        Cursor c;
        // Only rows with hide = 0 are listed, in ascending _id order.
        c = databasewritable.rawQuery(  " SELECT * FROM Speciality WHERE hide = 0 ORDER BY _id", null);
        int i = 1;
        if (c.moveToFirst()) {
            // With an empty result, moveToFirst() fails, the loop never runs, and the adapter gets
            // an empty list.
            while (c.isAfterLast() == false) {
                long id = c.getLong(c.getColumnIndex("_id"));
                String idweb = c.getString(c.getColumnIndex("idweb"));
                String title = c.getString(c.getColumnIndex("title"));
                String author = c.getString(c.getColumnIndex("author"));
                String description = c.getString(c.getColumnIndex("description"));
                String resume = c.getString(c.getColumnIndex("resume"));
                String image = c.getString(c.getColumnIndex("image"));
                String imagebase64 = c.getString(c.getColumnIndex("imagebase64"));
                String ofert = c.getString(c.getColumnIndex("ofert"));
                String urlstore = c.getString(c.getColumnIndex("urlstore"));
                String showbasket = c.getString(c.getColumnIndex("showbasket"));
                String showfacebook = c.getString(c.getColumnIndex("showfacebook"));
                String textsize = c.getString(c.getColumnIndex("textsize"));
                String textalign = c.getString(c.getColumnIndex("textalign"));
                String showcoupon = c.getString(c.getColumnIndex("showcoupon"));
                String coupontext = c.getString(c.getColumnIndex("coupontext"));
                String couponcolor = c.getString(c.getColumnIndex("couponcolor"));
                String coupondate = c.getString(c.getColumnIndex("coupondate"));
                String linktoproduct = c.getString(c.getColumnIndex("linktoproduct"));
                // A row with a null or empty title is skipped, so list positions need not line up
                // with row count or _id.
                if(title!=null && !title.equals(""))
                taskSpecialityList.add(new ItemSpeciality(id, idweb, title, author, description, resume, image, imagebase64, ofert, urlstore, showbasket, showfacebook, textsize, textalign, showcoupon, coupontext, couponcolor, coupondate, linktoproduct ));


                i++;
                c.moveToNext();
            }
        }
        specialityAdapter=new ItemSpecialityAdapterRec(context, taskSpecialityList);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(specialityAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        llmanager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llmanager);

        // close the database
        c.close();
        databasewritable.close();
    }


}
