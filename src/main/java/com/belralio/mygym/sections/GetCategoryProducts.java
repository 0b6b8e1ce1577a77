/*
 * Lists the product categories stored in the local SQLite Categoryproducts table and, when one is
 * tapped, opens GetProducts for it inside the navigation drawer. onCreateView stores the static
 * recyclerView, records "GetCategoryProducts" as the current section and clears its notification
 * counter, then calls getProducts. getProducts reads the rows, keeps only titled ones, attaches
 * the adapter and layout to that static recyclerView, and registers the click listener. Because
 * getProducts uses the static field rather than looking the list up in its argument, recyclerView
 * has to be set before it is called.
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
import com.belralio.mygym.adapters.ItemCategoryProduct;
import com.belralio.mygym.adapters.ItemCategoryProductAdapterRec;
import com.belralio.mygym.adapters.ItemSpecialityAdapterRec;
import com.belralio.mygym.adapters.RecyclerItemClickListener;
import com.belralio.mygym.utils.SQLite;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.ArrayList;

public class GetCategoryProducts extends Fragment {

    private static final String TAG = "GetCategoryProducts";

    private View rootView;
    private Context context;

    private static SharedPreferences configuracion;
    static private LinearLayoutManager llmanager;
    private static RecyclerView recyclerView;
    private static ItemCategoryProductAdapterRec productAdapter;
    private static ItemSpecialityAdapterRec specialityAdapter;
    private static String idwebIdwebPublic;

    public GetCategoryProducts(){}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = container.getContext();

        rootView  = inflater.inflate(R.layout.fragment_categoryproducts, container, false);
        // Assigned before getProducts runs, because getProducts reads this static field and never
        // looks the list up in the view it receives.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        // actualizamos donde estamos
        SharedPreferences.Editor editor = configuracion.edit();
        // "actualsection" records which section is on screen.
        editor.putString("actualsection", "GetCategoryProducts");

        // Restamos notificaciones
        editor.putInt("newitemsection_9", 0);
        // Both edits are written together by a single commit.
        editor.commit();

        getProducts(rootView);

        return rootView;
    }

    /**
     * The click handler casts the view's context to MaterialNavigationDrawer, so the view passed
     * in must belong to that activity or a tap throws ClassCastException.
     */
    public static void getProducts(View view){

        final Context context = view.getContext();

        ArrayList<ItemCategoryProduct> taskCategoryProductsList = new ArrayList<ItemCategoryProduct>();
        final ArrayList<String> idwebIdweb = new ArrayList<String>();
        final ArrayList<String> titleCategory = new ArrayList<String>();

        // ABRIMOS BASE DE DATOS
        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();

        // Rows come in local _id order, which is the order the categories are shown in.
        Cursor c = db.rawQuery(" SELECT * FROM Categoryproducts ORDER BY _id", null);

        int i=1;
        if (c.moveToFirst()) {

            // Recorremos el cursor hasta que no haya más registros
            while (!c.isAfterLast()) {

                long _id            = c.getLong(c.getColumnIndex("_id"));
                String idweb        = c.getString(c.getColumnIndex("idweb"));

                String title        = c.getString(c.getColumnIndex("title"));

                String description  = c.getString(c.getColumnIndex("description"));
                String totalproducts  = c.getString(c.getColumnIndex("totalproducts"));
                // Prefixing "" turns a NULL column into the four-character string "null", so
                // imagebase64 is never null.
                String imagebase64  = "" + c.getString(c.getColumnIndex("imagebase64"));

                // Untitled rows are skipped for all three lists at once, so an item's adapter
                // position also indexes idwebIdweb and titleCategory.
                if (title != null && !title.equals("")) {
                    // Keep click lookup lists aligned with the adapter's items
                    idwebIdweb.add(idweb);
                    titleCategory.add(title);
                    taskCategoryProductsList.add(new ItemCategoryProduct(
                            _id,
                            idweb,
                            title,
                            description,
                            imagebase64,
                            totalproducts
                    ));
                }
                i++;
                c.moveToNext();
            }
        }

        // Link adapter e items
        productAdapter = new ItemCategoryProductAdapterRec(context, taskCategoryProductsList);
        recyclerView.setAdapter(productAdapter);

        // Animacion default
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        llmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llmanager);

        c.close();
        db.close();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle args = new Bundle();
                // The position counts only titled rows: if the first row has no title, a tap on
                // the top item still gets the second row's idweb.
                args.putString("idCategoryProducts", idwebIdweb.get(position));
                args.putBoolean("update", true);

                GetProducts fragobj = new GetProducts();
                fragobj.setArguments(args);

                ((MaterialNavigationDrawer)context).setFragmentChild(fragobj, titleCategory.get(position));

            }
        }));

    }

}
