package com.belralio.mygym.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.belralio.mygym.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Talks to the gym's web site: GetDataFromWeb copies its tables into the local database, and the
 * other methods send the user's form answers, event bookings and pictures.
 */
public class WebConection {

	private static final String TAG = "WebConection";

	// Tables read from utils/getdata<table>.php, and the drawer section whose counter
	// newitemsection_<n> counts their new rows (0 for none)
	private static final String[] TABLES = {"General", "Images", "Album", "Team", "Events", "Speciality", "Rooms", "Booking", "MyActivity", "Categoryproducts"};
	private static final int[] SECTIONS = {1, 0, 5, 4, 2, 3, 0, 6, 7, 9};

	/**
	 * Returns at once; the tables are downloaded on a worker thread, which sets updateOk true
	 * when it ends. A table whose download fails keeps its rows.
	 */
	public static void GetDataFromWeb(final Context context, Object unused) {
		final String linkwebapp = context.getResources().getString(R.string.linkwebapp);
		final SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				SQLite admin = new SQLite(context, "DBdatabase", null, SQLite.DATABASE_VERSION);
				SQLiteDatabase db = admin.getWritableDatabase();

				for (int t = 0; t < TABLES.length; t++) {
					try {
						int newItems = getTable(client, db, linkwebapp + "utils/getdata" + TABLES[t] + ".php", TABLES[t], userData(configuracion));
						if (SECTIONS[t] > 0 && newItems > 0) {
							String counter = "newitemsection_" + SECTIONS[t];
							SharedPreferences.Editor editor = configuracion.edit();
							editor.putInt(counter, configuracion.getInt(counter, 0) + newItems);
							editor.commit();
						}
					} catch (Exception e) {
						Log.w(TAG, "Exception (" + e.getMessage() + ") ocurred in " + TABLES[t]);
					}
				}
				db.close();

				SharedPreferences.Editor editor = configuracion.edit();
				editor.putBoolean("updateOk", true);
				editor.commit();
			}
		});
		thread.start();
	}

	/**
	 * Posts the newest "today" stored for the table, with the user's id and device id. When field
	 * 0 of the answer is "1", the rows are replaced: field 1 is the site's id and the table's
	 * columns after _id follow, _id is the row's position and today the time of the request, as in
	 * GetProducts. Missing fields are stored as "". Returns how many rows have a site id that
	 * was not stored before.
	 */
	private static int getTable(HttpClient client, SQLiteDatabase db, String link, String table, List<NameValuePair> nameValuePairs) throws Exception {
		String lastupdate = "0";
		Cursor c = db.rawQuery(" SELECT today FROM " + table + " ORDER BY today DESC LIMIT 1 ", null);
		if (c.moveToFirst()) {
			lastupdate = c.getString(0);
		}
		c.close();
		nameValuePairs.add(new BasicNameValuePair("today", lastupdate + ""));

		// Taken before the request, so a change that the site makes after answering is sent next time
		long curMillis = (int) Math.floor(new Date().getTime() / 1000);
		HttpPost post = new HttpPost(link);
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		HttpResponse response = client.execute(post);
		byte[] Bresult = EntityUtils.toByteArray(response.getEntity());
		if (response.getStatusLine().getStatusCode() != 200) {
			return 0;
		}
		String result = new String(Bresult, "UTF-8");

		String steps[] = TextUtils.split(result, "#");
		String[] items = TextUtils.split(steps[0], "\\|");
		if (!items[0].equals("1")) {
			return 0;
		}

		// Queried for the column layout: column j takes field j + 1
		c = db.rawQuery(" SELECT * FROM " + table + " LIMIT 1 ", null);
		int totalColumns = c.getColumnCount();
		HashSet<String> stored = new HashSet<String>();
		if (c.getColumnIndex("idweb") >= 0) {
			Cursor ids = db.rawQuery(" SELECT idweb FROM " + table, null);
			while (ids.moveToNext()) {
				stored.add(ids.getString(0));
			}
			ids.close();
		}

		int newItems = 0;
		ContentValues values = new ContentValues();
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM " + table);
			for (int i = 0; i < steps.length; i++) {
				items = TextUtils.split(steps[i], "\\|");
				values.put("_id", i);
				for (int j = 1; j < totalColumns; j++) {
					String value = j + 1 < items.length ? items[j + 1] : "";
					// The saved form answers hold '#' and '|', so the site sends them URL-encoded
					if (c.getColumnName(j).equals("historyform")) {
						value = URLDecoder.decode(value, "UTF-8");
					}
					values.put(c.getColumnName(j), value);
				}
				values.put("today", String.valueOf(curMillis));
				db.insert(table, null, values);
				values.clear();

				// An empty row, such as after the trailing '#', is stored but not counted
				if (items.length > 1 && !stored.contains(items[1])) {
					newItems++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			c.close();
		}
		return newItems;
	}

	/**
	 * Posts the answers saved in the form of the activity with that idweb; the site returns them
	 * in the activity's historyform.
	 */
	public static void sendHistoryForm(Context context, long idweb, String historyForm) {
		List<NameValuePair> nameValuePairs = userData(PreferenceManager.getDefaultSharedPreferences(context));
		nameValuePairs.add(new BasicNameValuePair("idactivity", "" + idweb));
		nameValuePairs.add(new BasicNameValuePair("historyform", historyForm));
		send(context, "sethistoryform.php", nameValuePairs);
	}

	/**
	 * Asks the site to book the user onto the event with that idweb; the booking then comes back
	 * as a private message awaiting confirmation.
	 */
	public static void sendBookingEvent(Context context, long idwebEvent) {
		SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
		List<NameValuePair> nameValuePairs = userData(configuracion);
		nameValuePairs.add(new BasicNameValuePair("idevent", "" + idwebEvent));
		nameValuePairs.add(new BasicNameValuePair("name", configuracion.getString("prf_username", "")));
		nameValuePairs.add(new BasicNameValuePair("email", configuracion.getString("prf_email", "")));
		send(context, "setbookingevent.php", nameValuePairs);
	}

	/**
	 * Uploads the picture at path to the album with that idweb, under the name fileNameInWeb.
	 * Runs on the caller's thread and returns the site's answer, "OK" when it stored the picture,
	 * or "" when there is no answer.
	 */
	public static String uploadFile(Context context, String path, String fileNameInWeb, long albumIdWeb) {
		List<NameValuePair> nameValuePairs = userData(PreferenceManager.getDefaultSharedPreferences(context));
		nameValuePairs.add(new BasicNameValuePair("filename", fileNameInWeb));
		nameValuePairs.add(new BasicNameValuePair("album", "" + albumIdWeb));

		// The fields go in the query and the picture is the body
		HttpPost post = new HttpPost(context.getResources().getString(R.string.linkwebapp) + "uploadfile.php?"
				+ URLEncodedUtils.format(nameValuePairs, "UTF-8"));
		post.setEntity(new FileEntity(new File(path), ContentType.create("image/png")));
		try {
			HttpResponse response = new DefaultHttpClient().execute(post);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == 200) {
				return result;
			}
		} catch (Exception e) {
			Log.w(TAG, "Exception (" + e.getMessage() + ") ocurred");
		}
		return "";
	}

	// The user's id and device id, as every post to the site carries them
	private static List<NameValuePair> userData(SharedPreferences configuracion) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("iduser", "" + configuracion.getLong("prf_userBitacoraId", 0)));
		nameValuePairs.add(new BasicNameValuePair("imeicode", configuracion.getString("prf_imeicode", "")));
		return nameValuePairs;
	}

	/**
	 * Posts to the page on a worker thread, then tells the user whether the site took it: an
	 * answer whose first '#' field is "1".
	 */
	private static void send(final Context context, String page, final List<NameValuePair> nameValuePairs) {
		final String link = context.getResources().getString(R.string.linkwebapp) + page;
		final String[] resultSend = {context.getResources().getString(R.string.sendnoOk)};

		final Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Utils.message(context, resultSend[0]);
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(link);
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					HttpResponse response = new DefaultHttpClient().execute(post);
					String result = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (response.getStatusLine().getStatusCode() == 200 && TextUtils.split(result, "#")[0].equals("1")) {
						resultSend[0] = context.getResources().getString(R.string.sendOk);
					}
				} catch (Exception e) {
					Log.w(TAG, "Exception (" + e.getMessage() + ") ocurred");
				}
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
}
