/*
 * Shows a splash screen while the app gets ready, then hands over to MainActivity. onCreate
 * creates the app folder and its images subfolder on external storage, saves the device ID, resets
 * the updateOk flag and starts a web data fetch when a network is connected. A Timer then opens
 * MainActivity after splashDelay and finishes this activity. onDestroy cancels that timer, so a
 * splash closed early opens nothing.
 */
package com.belralio.mygym;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.belralio.mygym.utils.WebConection;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class FirstActivity extends Activity {

	/**
	 * Milliseconds the splash waits before the timer task opens MainActivity.
	 */
	private long splashDelay = 5000; // 5 segundes
	public String appDirectory;
	private String local_name;
	private boolean updateOkPreferences = false;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.firstscreen);

		local_name = getResources().getString(R.string.local_name);

		// MainActivity.init builds the same path, so the images folder made here is where it looks
		// for the profile picture.
		appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";
		File dir = new File(appDirectory);
		if (!dir.exists()) {
			// mkdir makes only the last level, so the images folder is created after this one to
			// make sure its parent exists.
			dir.mkdir();
		}
		File dir_img = new File(appDirectory + "images/");
		if (!dir_img.exists()) {
			dir_img.mkdir();
		}

		SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(FirstActivity.this);
		SharedPreferences.Editor editor = configuracion.edit();

		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imeiCode = mngr.getDeviceId();

		editor.putString("prf_imeicode", imeiCode); 
		// updateOk is set to false on every launch before any fetch starts.
		editor.putBoolean("updateOk", false);
		editor.commit();

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so no fetch is started.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			WebConection.GetDataFromWeb(FirstActivity.this, null);
		} else {
			updateOkPreferences = true;
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Start the next activity
				Intent mainIntent = new Intent().setClass(
						FirstActivity.this, MainActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);

				// Close the activity so the user won't able to go back this
				// activity pressing Back button
				finish();
			}
		};

		// Keep the splash screen visible for splashDelay milliseconds.
		timer = new Timer();
		// The task runs once, on the Timer's own thread rather than the UI thread.
		timer.schedule(task, splashDelay);

	}

	// A splash left before its delay ends opens nothing
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
