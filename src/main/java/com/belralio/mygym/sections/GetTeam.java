/*
 * Shows the visible rows of the local Team table as a vertical list. It follows the same pattern
 * as the speciality section: it stores GetTeam as the current section, resets the newitemsection_4
 * counter, and then calls getTeam with the inflated root view. getTeam reads the rows with the
 * highest _id first and wraps each one in an ItemTeam for ItemTeamAdapterRec. Every
 * hidden-flag-clear row is listed, with no title check.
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
import com.belralio.mygym.adapters.ItemTeam;
import com.belralio.mygym.adapters.ItemTeamAdapterRec;
import com.belralio.mygym.utils.SQLite;

import java.util.ArrayList;

public class GetTeam extends Fragment {

    private static final String TAG = "GetTeam";
    private static SharedPreferences configuracion;

    private static RecyclerView recyclerView;
    private static LinearLayoutManager llmanager;
    private static ItemTeamAdapterRec teamAdapter;
    private View rootView;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        context = container.getContext();
        rootView = inflater.inflate(R.layout.fragment_team, container, false);

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", "GetTeam");
        // This clears the counter for this section each time it opens.
        editor.putInt("newitemsection_4", 0 );
        editor.commit();

        getTeam(rootView);
        return rootView;
    }

    /**
     * The method is static and works on whatever view it gets, looking up R.id.recycler_view
     * inside it.
     */
    public static void getTeam(View view){
        Context context = view.getContext();
        ArrayList<ItemTeam> taskTeamList = new ArrayList<ItemTeam>();


        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase databasewritable = admin.getWritableDatabase();
        Cursor c;
        // DESC puts the highest _id first, so the newest-inserted rows lead the list.
        c = databasewritable.rawQuery(  " SELECT * FROM Team WHERE hide = 0 ORDER BY _id" + " DESC ", null);
        int i = 1;
        if (c.moveToFirst()) {
            while (c.isAfterLast() == false) {

                // _id is read as an int here, because ItemTeam takes an int id.
                int id = c.getInt(c.getColumnIndex("_id"));
                String name = c.getString(c.getColumnIndex("name"));
                String occupation = c.getString(c.getColumnIndex("occupation"));
                String email = c.getString(c.getColumnIndex("email"));
                String facebook = c.getString(c.getColumnIndex("facebook"));
                String twitter = c.getString(c.getColumnIndex("twitter"));
                String comments = c.getString(c.getColumnIndex("comments"));
                String phone = c.getString(c.getColumnIndex("phone"));
                String photo = c.getString(c.getColumnIndex("photo"));
                String imagebase64 = c.getString(c.getColumnIndex("imagebase64"));
                // ItemTeam takes phone before comments, the reverse of the order they are read
                // above.
                taskTeamList.add(new ItemTeam( id, name, occupation, email, facebook, twitter, phone, comments, photo, imagebase64 ) );
                i++;
                c.moveToNext();
            }
        }
        teamAdapter=new ItemTeamAdapterRec(context, taskTeamList);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(teamAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        llmanager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llmanager);

        // close the database
        c.close();
        databasewritable.close();
    }

}
