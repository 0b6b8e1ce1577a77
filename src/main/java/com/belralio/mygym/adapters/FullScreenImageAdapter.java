/*
 * Builds ViewPager pages on demand: each page is a new ImageView that fills the pager, fits its
 * picture inside, and starts an ImageLoader download of the picture at that position. The
 * ImageView itself is the page key, so isViewFromObject compares by identity and destroyItem
 * removes that same view from the container.
 */
package com.belralio.mygym.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belralio.mygym.R;
import com.belralio.mygym.utils.ImageLoader;

import java.util.ArrayList;

/**
 * One full-screen page per picture of an album. imagePaths holds the pictures' file names, loaded
 * from the site under linkthumbnailpictures as ItemPicturesAdapter does.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> imagePaths;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv_fullscreen = new ImageView(activity);
        iv_fullscreen.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_fullscreen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String image_url = activity.getResources().getString(R.string.linkthumbnailpictures) + imagePaths.get(position);
        // The screen width is the required size, so ImageLoader samples down by powers of two
        // while both sides stay at least that wide. For example, 4000x3000 on a 1080-pixel screen
        // decodes with sample 2, giving 2000x1500.
        ImageLoader imgLoader = new ImageLoader(activity, activity.getResources().getDisplayMetrics().widthPixels);
        imgLoader.DisplayImage(image_url, R.drawable.loader, iv_fullscreen);

        container.addView(iv_fullscreen);
        return iv_fullscreen;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
