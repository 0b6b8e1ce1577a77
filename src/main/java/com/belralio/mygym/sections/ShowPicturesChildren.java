/*
 * Shows an album's pictures full-screen in a swipeable pager, opening at the one tapped in
 * ShowPictures. onCreateView reads the tapped position and the raw picture strings from its
 * arguments, splits each string on "%%" and keeps only the filename. It hands the filenames to
 * FullScreenImageAdapter and moves the pager to the tapped index.
 */
package com.belralio.mygym.sections;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.FullScreenImageAdapter;

import it.neokree.materialtabs.MaterialTabHost;

import java.util.ArrayList;

public class ShowPicturesChildren extends Fragment {


    private static final String TAG = "ShowPicturesChildren";

    private Context context;

    private MaterialTabHost tabHost;

    private static SharedPreferences configuracion;

    private View rootView;

    /**
     * Index into picturesData of the picture to open first; it matches the grid position in
     * ShowPictures because both lists keep the reply's order.
     */
    private int positionPicture;
    private String[] picturesData;
    private static Resources r;
    private static int NUM_PAGES = 2;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;


    public ShowPicturesChildren() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        try {
            // -1 marks an absent position. If getArguments fails, picturesData stays null and the
            // code below throws.
            positionPicture = getArguments().getInt("positionPicture", -1);
            picturesData = getArguments().getStringArray("picturesData");


        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = inflater.inflate(R.layout.activity_fullscreen_view, container, false);

        // container must be non-null; its context is also cast to Activity for the adapter.
        context = container.getContext();
        r = context.getResources();

        setRetainInstance(true); // Keep the fragment instance across configuration changes


        configuracion = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = configuracion.edit();
        editor.putString("actualsection", TAG);
        editor.commit();


        String[] filename = new String[picturesData.length];
        String[] date = new String[picturesData.length];
        String[] comments = new String[picturesData.length];

        ArrayList<String> imagePaths = new ArrayList<>();

        // Each entry must hold at least three "%%" fields or picturesItem[2] throws, matching the
        // format ShowPictures already parsed.
        for (int i = 0; i < picturesData.length; i++) {
            String[] picturesItem = picturesData[i].split("%%");

            filename[i] = picturesItem[0];
            date[i] = picturesItem[2];
            comments[i] = picturesItem[1];

            imagePaths.add(picturesItem[0]);
        }



        mPager = (ViewPager) rootView.findViewById(R.id.pager);

        // Filenames go to the adapter exactly as the web reply gave them, in reply order.
        mPagerAdapter = new FullScreenImageAdapter((Activity)context, imagePaths);
        mPager.setAdapter(mPagerAdapter);

        // ViewPager clamps the index into range, so a missing position (-1) opens the first
        // picture.
        mPager.setCurrentItem(positionPicture);

        return rootView;
    }


}
