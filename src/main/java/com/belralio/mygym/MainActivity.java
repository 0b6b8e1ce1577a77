/*
 * Hosts the app's navigation drawer and picks the screen to open. init reads the user's name and
 * email from default preferences and loads a profile picture from the app folder when there is
 * one. It also copies the first General row into the static result array, registers with GCM when
 * no ID is stored for the current app version, and builds the sections with new-item badges.
 * onStart reads the launching intent's extras, starts a web fetch when online and shows the
 * section those extras choose. The GCM ID and its app version live in a separate preferences file
 * named after this class.
 */
package com.belralio.mygym;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.belralio.mygym.sections.GetAlbums;
import com.belralio.mygym.sections.GetBookingTabs;
import com.belralio.mygym.sections.GetCategoryProducts;
import com.belralio.mygym.sections.GetEvents;
import com.belralio.mygym.sections.GetFacebook;
import com.belralio.mygym.sections.GetLocal;
import com.belralio.mygym.sections.GetMyActivity;
import com.belralio.mygym.sections.GetSpeciality;
import com.belralio.mygym.sections.GetTeam;
import com.belralio.mygym.sections.ShareApp;
import com.belralio.mygym.sections.ShowPictures;
import com.belralio.mygym.utils.SQLite;
import com.belralio.mygym.utils.Utils;
import com.belralio.mygym.utils.WebConection;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialAccountListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MainActivity extends MaterialNavigationDrawer implements MaterialAccountListener  {

	// Variables globals
	private SharedPreferences configuracion;
	private String prf_username;
	private String prf_email;
	private AtomicInteger msgId;
	private int photouserDrawable;
	/**
	 * Static, so other screens can read it through the class once init has run. It holds every
	 * General column after _id. If the table has no row, its length is still the column count
	 * minus one, and every entry stays null.
	 */
	public static String[] result;
	private Context context;
	private SharedPreferences.Editor editor;
	private ImageView iv_fotouser;
	/**
	 * Static, so the chosen target lasts beyond one instance. It is reset to 0 when settings is
	 * opened from it and on the final back press.
	 */
	private static int notificationtosection = -1;
	private static boolean tomessages;
	public static String local_name;
	private boolean updateOkPreferences = false;
	/**
	 * Set by the first back press and cleared by a Handler 2000 ms later.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	private Bitmap photouser = null;
	public static String appDirectory;
	/**
	 * Read from the extras in onStart. Bundle.getInt gives 0 when the key is missing. The value 3
	 * marks a return from adding a picture.
	 */
	private int tosection = 1;
	private String SENDER_ID;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private GoogleCloudMessaging gcm;
	public final static String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	private final static String TAG = "MainActivity";
	private TextView mDisplay;
	/**
	 * Passed as both size arguments to Utils.ResizeBitmap for the profile picture.
	 */
	private final static int WIDTHMAX = 400; 
	private String regid;
	private int colorIcons;
	//MaterialNavigationDrawer
	private MaterialSection section1;
	private MaterialSection section2;
	private MaterialSection section3;
	private MaterialSection section4;
	private MaterialSection section5;
	private MaterialSection section6;
	private MaterialSection section7;
	private MaterialSection section8;
	private MaterialSection section9;
	private MaterialSection section_account;

	/**
	 * Builds the drawer: account header, content sections, share and settings items, then the
	 * badges.
	 */
	@Override
	public void init(Bundle savedInstanceState) {

		local_name = getString(R.string.local_name);
		appDirectory = Environment.getExternalStorageDirectory() + "/" + local_name + "/";

		allowArrowAnimation();

		context = getApplicationContext();
		msgId = new AtomicInteger();
		configuracion = PreferenceManager.getDefaultSharedPreferences(this);
		editor = configuracion.edit();
		// Clears updateOk again, as FirstActivity does, before this activity starts any fetch.
		editor.putBoolean("updateOk", false); 
		editor.commit();

		prf_username = "" + configuracion.getString("prf_username", "");
		prf_email = "" + configuracion.getString("prf_email", "");

		String photoPath = appDirectory + "images/" + prf_email.replaceAll("[@.]", "")+".png";
		File file = new File(photoPath);
		// getIdentifier returns 0 when there is no drawable named user.
		int ico_no_pic = this.getResources().getIdentifier("user", "drawable", getPackageName());

		// Any exception while loading falls back to the drawable id.
		try {
			if (file.exists()) {
				Bitmap bitmap = Utils.ResizeBitmap(photoPath, WIDTHMAX, WIDTHMAX);
				photouser = bitmap;
				iv_fotouser.setImageBitmap(bitmap);
			} else {
				photouserDrawable = ico_no_pic;
			}
		} catch (Exception e) {
			photouserDrawable = ico_no_pic;
		}

		SQLite admin = new SQLite(MainActivity.this, "DBdatabase", null, SQLite.DATABASE_VERSION);
		SQLiteDatabase db = admin.getWritableDatabase();
		// LIMIT 1 with ORDER BY _id selects the row with the lowest _id.
		Cursor c = db.rawQuery(" SELECT * FROM General ORDER BY _id LIMIT 1 ", null);
		// Column 0 is _id, so it is skipped; with 5 columns the array gets 4 values, from indexes
		// 1 to 4.
		int totalColumns = c.getColumnCount() - 1;
		result  = new String[totalColumns];
		if (c.moveToFirst()) {
			// Copy every column after _id of the first row
			for (int i = 0; i < totalColumns; i++) {
				result[i]  = c.getString(i+1);
			}
		}
		c.close();
		db.close();

		SENDER_ID = getResources().getString(R.string.idsenderNotifications);
		// Without Play Services no registration is tried at all.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(this);
			Log.e(TAG, "regid " + regid);

			// An empty ID means nothing is stored or the stored one belongs to another app
			// version, so a new one is requested in the background.
			if (regid.isEmpty()) {
				registerInBackground();
			}
		}

		final MaterialAccount account;
		// The header uses the loaded bitmap when there is one, otherwise the drawable id chosen
		// above.
		if (photouser != null) {
			account = new MaterialAccount(this.getResources(), prf_username, prf_email, photouser, R.drawable.header);
		} else {
			account = new MaterialAccount(this.getResources(), prf_username, prf_email, photouserDrawable, R.drawable.header);
		}

		addAccount(account);

		colorIcons = getResources().getColor(R.color.coloriconsnavigation);
		// Each section is given its own new fragment instance, and the same black section color.
		section1 = this.newSection(getString(R.string.title_section1), "g", 36, colorIcons, new GetLocal())
				.setSectionColor(Color.parseColor("#000000"));
		section2 = newSection(getString(R.string.title_section2), ".", 36, colorIcons, new GetMyActivity())
				.setSectionColor(Color.parseColor("#000000"));
		section3 = newSection(getString(R.string.title_section3), "v", 36, colorIcons, new GetAlbums())
				.setSectionColor(Color.parseColor("#000000"));
		section4 = newSection(getString(R.string.title_section4), "c", 36, colorIcons, new GetEvents())
				.setSectionColor(Color.parseColor("#000000"));
		section5 = newSection(getString(R.string.title_section5), "-", 36, colorIcons, new GetSpeciality())
				.setSectionColor(Color.parseColor("#000000"));		
		section6 = newSection(getString(R.string.title_section6), "_", 36, colorIcons, new GetCategoryProducts())
				.setSectionColor(Color.parseColor("#000000"));
		section7 = newSection(getString(R.string.title_section7), "m", 36, colorIcons, new GetBookingTabs())
				.setSectionColor(Color.parseColor("#000000"));
		section8 = newSection(getString(R.string.title_section8), "I", 36, colorIcons, new GetTeam())
				.setSectionColor(Color.parseColor("#000000"));		
		section9 = newSection(getString(R.string.title_section9), "J", 36, colorIcons, new GetFacebook())
				.setSectionColor(Color.parseColor("#000000"));

		// Bounds the badge loop below, which reads the keys newitemsection_0 through
		// newitemsection_8.
		int totalSection = 9;
		addSection(section1);
		addSection(section2);
		addSection(section3);
		addSection(section4);
		addSection(section5);
		addSection(section7);
		addSection(section8);
		addSection(section9);

		addDivisor();
		// The share item sits between two divisors, apart from the content sections.
		addSection(newSection(getString(R.string.title_sectiongetapp), "k", 36, colorIcons, new ShareApp(this)));
		addDivisor();

		final Intent intentSetting = new Intent(this,SettingActivity.class);

		// This section opens SettingActivity through an Intent rather than showing a fragment.
		section_account = newSection(getString(R.string.action_settings), "F", 36, colorIcons, intentSetting)
				.setSectionColor(Color.parseColor("#000000"));
		addSection(section_account);

		int colorNewitems = getResources( ).getColor( R.color.colornewitems );
		for (int i = 0; i < totalSection; i++) {
			
			// A missing key gives 0, so that section gets no badge.
			int prf_newitems = configuracion.getInt("newitemsection_" + i, 0);
			if (prf_newitems > 0){
				// Maps a stored index to its section; for example newitemsection_2 holding 3 puts
				// a badge of 3 on section4. Indexes without a case get no badge.
				switch(i){
				case 9:
					section6.setNotifications(prf_newitems, colorNewitems);	
					break;		
				case 2:
					section4.setNotifications(prf_newitems, colorNewitems);				
					break;
				case 3:
					section5.setNotifications(prf_newitems, colorNewitems);	
					break;					
				case 7:
					section2.setNotifications(prf_newitems, colorNewitems);	
					break;
				case 4:
					section8.setNotifications(prf_newitems, colorNewitems);	
					break;					
				case 5:
					section3.setNotifications(prf_newitems, colorNewitems);	
					break;				
				case 6:
					section7.setNotifications(prf_newitems, colorNewitems);				
					break;				
				}
			}			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Builds a long message and a shorter SMS text, both ending with the store link, and
		// passes an empty image path.
		if (id == R.id.share) {
			String app_name = getResources().getString(R.string.app_name);
			String app_googleplay = getResources().getString(R.string.app_googleplay);		
			String message = app_name+".\n"+getResources().getString(R.string.sendlinkgoogleplay)+".\n\n "+app_googleplay;	
			String messageSms = getResources().getString(R.string.sendlinkgoogleplaysms)+" "+app_googleplay;	
			String imgPath = "";
			Utils.shareApp(this,message, messageSms, imgPath);
			return true;
		}
		if (id == R.id.update) {
			// The updating message is shown right after the call returns.
			WebConection.GetDataFromWeb(context, null);
			Utils.message(this, getResources().getString(R.string.updating));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onStart() {
		super.onStart();

		// Extras come from whatever launched this activity; with none, the target keeps its
		// current static value.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			notificationtosection = extras.getInt("notificationtosection");
			tomessages = extras.getBoolean("tomessages");
			tosection = extras.getInt("tosection");
			// The "" prefix turns a missing extra into the text null, which is why the check below
			// compares against "null" as well as "".
			String gotoUrl = ""+extras.getString("gotoUrlfromEvents");
			Log.e(TAG, "notificationtosection " + notificationtosection); 

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				WebConection.GetDataFromWeb(this, null);		
				// With a link from events, the target becomes 5 and section5 is replaced with a
				// new events section titled title_section4, so case 5 below shows events.
				if (!gotoUrl.equals("") && !gotoUrl.equals("null")){
					notificationtosection = 5;
					section5 = this.newSection(getString(R.string.title_section4), "c", 36, colorIcons, new GetEvents())
							.setSectionColor(Color.parseColor("#000000"));

				}		
			} else {
				updateOkPreferences = true;
			}
			// After a picture upload the album's pictures screen is opened directly, under
			// section3's title.
			if (tosection == 3) {
				String album = extras.getString("album"); 
				String title = extras.getString("title"); 
				String albumtype = extras.getString("albumtype"); 
				long albumidweb = extras.getLong("albumidweb");

				Bundle bundle = new Bundle();
				bundle.putString("album", album);
				bundle.putString("title", title);
				bundle.putString("albumtype", albumtype);
				bundle.putLong("albumidweb", albumidweb);
				// fromAddPicture tells ShowPictures it was opened after adding a picture.
				bundle.putBoolean("fromAddPicture",true);

				ShowPictures fragobj = new ShowPictures();
				fragobj.setArguments(bundle);
				setFragment(fragobj, section3.getTitle());              
			}  		
		}

		// 1 to 9 pick that section, 10 opens settings over section1, and any other value, including 0,
		// shows section1. After an upload (tosection 3) the album's pictures set above stay.
		if (tosection != 3) switch(notificationtosection){
		case 1:
			this.setFragment(section1.getTargetFragment(), section1.getTitle());
			break;
		case 2:
			this.setFragment(section2.getTargetFragment(), section2.getTitle());
			break;
		case 3:
			this.setFragment(section3.getTargetFragment(), section3.getTitle());
			break;
		case 4:
			this.setFragment(section4.getTargetFragment(), section4.getTitle());
			break;
		case 5:
			this.setFragment(section5.getTargetFragment(), section5.getTitle());
			break;
		case 6:
			this.setFragment(section6.getTargetFragment(), section6.getTitle());
			break;
		case 7:
			this.setFragment(section7.getTargetFragment(), section7.getTitle());
			break;
		case 8:
			this.setFragment(section8.getTargetFragment(), section8.getTitle());
			break;
		case 9:
			this.setFragment(section9.getTargetFragment(), section9.getTitle());
			break;
		case 10:
			// Settings opens once, as the drawer's settings item does: a later start of this activity
			// or a new one must not open it again. No break: section1 is shown under it.
			notificationtosection = 0;
			getIntent().removeExtra("notificationtosection");
			startActivity(new Intent(this, SettingActivity.class));
		default:
			this.setFragment(section1.getTargetFragment(), section1.getTitle());
			break;

		}  	
		// Reapplied on every start, together with the fragment chosen above.
		this.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
	}

	@Override
	public void onHomeAsUpSelected() {
	}

	@Override
	public void onBackPressed() {
		// For the detail screens named here, back goes straight to the default handling, with no
		// exit prompt.
		String actualsectionPreferences = configuracion.getString("actualsection", "");
		if (actualsectionPreferences.equals("ShowMyActivity")
				|| actualsectionPreferences.equals("ShowPictures")
				|| actualsectionPreferences.equals("ShowPicturesChildren")
				|| actualsectionPreferences.equals("ShowEventChild")
				|| actualsectionPreferences.equals("GetProducts")
				|| actualsectionPreferences.equals("ShowProductChildren")
				) {
			super.onBackPressed();
		} else {
			// Require a second back press within 2 seconds to leave
			if (doubleBackToExitPressedOnce) {
				// Only a second press within the 2-second window leaves the activity.
				super.onBackPressed();
				// Resetting both the stored tosection and the static target makes the next start
				// show section1.
				editor.putInt("tosection", 0);
				editor.commit();
				notificationtosection = 0;
				return;
			}
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, getResources().getString(R.string.clickbackagain), Toast.LENGTH_SHORT).show();
			// For example, a second press 1.5 s after the first exits, while one after 2.5 s only
			// shows the toast again.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);

		}
	}

	@Override
	public void onAccountOpening(MaterialAccount account) {
	}

	@Override
	public void onChangeAccount(MaterialAccount newAccount) {
	}
	@Override
	public void onResume() {
		super.onResume();         
	}
	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		// Any result other than SUCCESS makes this return false, so init skips registration.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		boolean resp = true;
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// 9000 is the request code given to the error dialog.
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				// When the error cannot be fixed by the user, the activity is closed.
				finish();
			}
			resp = false;
		}
		return resp;

	}
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		SharedPreferences prefs = getGcmPreferences(context);
		// The version is saved next to the ID so that getRegistrationId can tell when the app has
		// been updated.
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}
	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		// An empty default means no ID has been stored yet.
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.e(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		// Integer.MIN_VALUE was the default when no version was stored, so an ID saved without a
		// version counts as outdated.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}
	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		// Runs off the UI thread because register and the HTTP post both block.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					// init normally sets gcm already; here the application context is used if it
					// is still null.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					// register returns a new ID from the GCM servers and throws IOException on
					// failure.
					regid = gcm.register(SENDER_ID);
					msg = "Device registered, registration ID=" + regid;

					// Send the user name, IMEI and registration ID to the
					// notifications server.
					try {
						SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
						String user_name = configuracion.getString("prf_username", "");
						TelephonyManager mngr = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
						String imeiCode = mngr.getDeviceId();
						String gcmcode = regid; 
						Log.e(TAG, "gcmcode getting "+gcmcode);

						// If register gave an empty ID, the value stored under GCMcode is posted
						// instead.
						if (gcmcode.equals("")){
							gcmcode = configuracion.getString("GCMcode", "");
						}				
						HttpClient client = new DefaultHttpClient();
						HttpPost post = new HttpPost(context.getResources().getString(R.string.linkwebnotifications));
						// Three form fields, nick, imeicode and gcmcode, are sent URL-encoded as
						// UTF-8.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
						nameValuePairs.add(new BasicNameValuePair("nick", user_name));
						nameValuePairs.add(new BasicNameValuePair("imeicode", imeiCode));
						nameValuePairs.add(new BasicNameValuePair("gcmcode", gcmcode));

						post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));				

						HttpResponse response = client.execute(post);
						int status = response.getStatusLine().getStatusCode();	
						// The body is read only on HTTP 200. Any other answer or error in this post
						// is printed and ends the registration below, so the id is not stored.
						if (status==200){
							HttpEntity entity = response.getEntity();
							byte[] Bresult = EntityUtils.toByteArray(entity);
							final String result = new String(Bresult, "UTF-8");	                
						} else {
							throw new IOException("HTTP " + status);
						}
					} catch (Exception e) {

						e.printStackTrace();
						// Wrapping the error in an IOException sends it to the outer catch, which
						// skips storing.
						throw new IOException(e);
					}               	

					// Persist the regID - no need to register again.
					sendRegistrationIdToBackend();

					// Storing happens only after register and the post succeed. An IOException
					// skips it, so the next launch finds no id and registers again.
					storeRegistrationId(context, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					// If there is an error, don't just keep trying to register.
					// Require the user to click a button again, or perform
					// exponential back-off.
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}
	/**
	 * Does nothing; the registration ID is posted in registerInBackground.
	 */
	private void sendRegistrationIdToBackend() {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the installed versionCode, which is compared against the stored one to decide
	 * whether to register again.
	 */
	private static int getAppVersion(Context context) {
		try {
			// Looks up this app's own package, so the exception below is not expected.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGcmPreferences(Context context) {
		// The registration ID is persisted in shared preferences.
		return getSharedPreferences(MainActivity.class.getSimpleName(),Context.MODE_PRIVATE);
	}
}
