package com.belralio.mygym.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.belralio.mygym.R;
import com.belralio.mygym.adapters.FullScreenImageAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures in the "picturesData" extra, one page per entry, in array
 * order, opened at the page of the "position" extra.
 */
public class PicturesSlidePagerActivity extends Activity {
	
	private static final String TAG = "PicturesSlidePagerActivity";
	private static final int NUM_PAGES = 5;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private int positionPicture;
	private String [] picturesData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt yields 0 when the key is absent.
			positionPicture = extras.getInt("position");
			picturesData = extras.getStringArray("picturesData");
		}
		
		String [] filename = new String[picturesData.length];
		String [] date = new String[picturesData.length];
		String [] comments = new String[picturesData.length];
		ArrayList<String> imagePaths = new ArrayList<String>();
		String itemCode;
		
		
		// Each entry is "path%%comments%%date"
		for (int f=0; f<picturesData.length;f++) {
			itemCode = picturesData[f];
			// "%%" contains no regex metacharacters, so it splits literally. An entry needs three
			// fields or index 2 throws.
			String[] datalist = itemCode.split("%%");
			filename[f] = datalist[0];
			date[f] = datalist[2];
			comments[f] = datalist[1];
			imagePaths.add(datalist[0]);
			
			Log.e(TAG,"FOTO "+positionPicture);
		
			
			
		}
		
		Log.e(TAG,"FOTO "+positionPicture);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new FullScreenImageAdapter(this,imagePaths);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(positionPicture);
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Back moves one page left, and closes the activity only from the first page.
		if (mPager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the system to handle the
			// Back button. This calls finish() on this activity and pops the back stack.
			super.onBackPressed();
		} else {
			// Otherwise, select the previous step.
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		}
	}	
	
	
	
}
