/*
 * Shows a swipeable tab for each booking room stored in the local SQLite Rooms table, after a
 * leading "PRIVADO" tab with id -1, and calls WebConection.GetDataFromWeb every 15 seconds while
 * the view exists. onCreateView clears this section's notification counter, starts the polling
 * thread, and fills the static rooms, roomsId and num_items. onViewCreated then builds the pager
 * adapter and the tab host from those statics, so it depends on onCreateView having run first. The
 * tab host and the pager keep each other in step through onPageSelected and onTabSelected, and
 * onDestroyView stops the polling thread.
 */
package com.belralio.mygym.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.WebConection;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;

public class GetBookingTabs extends Fragment implements MaterialTabListener {

    /**
     * Delay between refresh requests in milliseconds: 15000 ms is 15 s.
     */
    private static final long TIMEUPDATING = 15000;
    private static final String TAG = "GetBookingTabs";
    private static int WIDTHMAX = 150;
    /**
     * Page count, read by the static MyPagerAdapter; for example three titled rooms give 4,
     * counting the private tab.
     */
    private static int num_items;
    public static String appDirectory;

    private String local_name;

    private boolean updatingOk;
    private Handler checkUpdatingHandler = null;
    private Thread updatingMessages;
    private SharedPreferences configuracion;
    private Typeface font_icons;
    private EditText et_message;
    private Resources res;

    private String prf_email;
    private static Integer roomPublic = 0;

    private MaterialTabHost tabHost;
    private ViewPager mViewPager;

    /**
     * Static so the static nested MyPagerAdapter can reach the room lists; each onCreateView
     * replaces both lists.
     */
    private static Context context;
    private static ArrayList<String> rooms;
    private static ArrayList<Integer> roomsId;
    private View rootView;
    private String description_old;

    final String[] resultSend = {""};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context comes from the container, so this needs a non-null container.
        context = container.getContext();
        res = context.getResources();
        local_name = res.getString(R.string.local_name);
        appDirectory = (Environment.getExternalStorageDirectory() + "/" + local_name + "/");

        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        // Restamos notificaciones
        SharedPreferences.Editor editor = configuracion.edit();
        // Sets this section's pending-item count to zero; commit writes the change before
        // returning.
        editor.putInt("newitemsection_6", 0);
        editor.commit();

        prf_email = "" + configuracion.getString("prf_email", "");

        rootView = inflater.inflate(R.layout.materialtabs, container, false);

        font_icons = Typeface.createFromAsset(context.getAssets(), "mybitacoras.ttf");

        updatingOk = true;

        // Funcion que controla la actualizacion cada XX segundos
        checkUpdatingHandler = new Handler(){
            public void handleMessage(Message msg){

                WebConection.GetDataFromWeb(context,null);
            }
        };


        // Sends the first request at once, then one every 15 s, until onDestroyView interrupts the
        // sleep, which ends this thread even when a new view has set updatingOk again.
        updatingMessages = new Thread(new Runnable() {
            public void run() {
                do{
                    try{
                        checkUpdatingHandler.sendEmptyMessage(0);
                        Thread.sleep(TIMEUPDATING);
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                } while (updatingOk);
            }
        });

        updatingMessages.start();

        SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
        SQLiteDatabase db = admin.getWritableDatabase();

        // Rows with an empty or NULL title fail the comparison and are left out; ordering by title
        // puts the room tabs in alphabetical order after the private tab.
        Cursor c = db.rawQuery(" SELECT * FROM Rooms WHERE title !='' ORDER BY title ", null);
        rooms = new ArrayList<String>();
        roomsId = new ArrayList<Integer>();

        // Position 0 always holds the private entry with id -1, so the pager has at least one page
        // even when the table is empty, and each database room sits one position later.
        rooms.add("PRIVADO");
        roomsId.add(-1);

        int j=0;
        if (c.moveToFirst()) {
            // Recorremos el cursor hasta que no haya más registros
            while (!c.isAfterLast()) {

                if (c.getString(c.getColumnIndex("title"))!=null) {
                    // idweb is stored as text; a non-numeric value throws NumberFormatException
                    // here and aborts the view creation.
                    int id_room         =  Integer.valueOf(c.getString(c.getColumnIndex("idweb")));
                    String room_name     = c.getString(c.getColumnIndex("title"));
                    c.getString(c.getColumnIndex("description"));

                    rooms.add(room_name);
                    roomsId.add(id_room);
                    j++;
                }

                c.moveToNext();
            }
        }
        c.close();
        db.close();

        // Fixed for this view; rooms added to the table later only show after the view is rebuilt.
        num_items = rooms.size();

        return rootView;

    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabHost = (MaterialTabHost) rootView.findViewById(R.id.materialTabHost);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);

        // init view pager
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1); // 1 al lado max
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // when user do a swipe the selected tab change
                tabHost.setSelectedNavigationItem(position);
            }
        });

        // insert all tabs from pagerAdapter data
        for (int i = 0; i < adapter.getCount(); i++) {
            tabHost.addTab(
                    tabHost.newTab()
                            .setText(adapter.getPageTitle(i))
                            .setTabListener(this)
            );
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ends the polling loop at once.
        updatingOk=false;
        updatingMessages.interrupt();

    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // when the tab is clicked the pager swipe content to the tab position
        mViewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * Supplies one GetBooking page per room, reading the outer class's static lists.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        //返回页面的个数
        @Override
        public int getCount() {

            return num_items;
        }

        // 返回每个页面的fragment对象
        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            // Position indexes roomsId directly, so page 0 gets room -1 and page 2 gets the second
            // room by title.
            bundle.putInt("room", roomsId.get(position));
            bundle.putInt("index", position);
            // Passes the total page count so each page knows its place, for example index 1 of 4.
            bundle.putInt("totalIndex", num_items);

            GetBooking fragobj = new GetBooking();
            fragobj.setArguments(bundle);

            return fragobj;
        }

        // 返回页面的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return rooms.get(position);
        }
    }

}
