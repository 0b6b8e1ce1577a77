package com.belralio.mygym.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.belralio.mygym.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Funciones comunes: mensajes, imagenes, compartir, datos del usuario, login y fechas.
 */
public class Utils {

	// Patron de fecha al estilo PHP que usan las listas: dia-mes-año
	private static final String PHP_DATE = "d-m-Y";
	private static final int LOGIN_TIMEOUT = 15000;

	public static void message(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Decodes the file so that it fits inside maxWidth x maxHeight, keeping its proportions. A
	 * smaller picture is returned at its own size.
	 */
	public static Bitmap ResizeBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (ratio >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}

	/**
	 * Scales the bitmap so that its longer side is at most max. 1000x500 with max 400 gives 400x200.
	 */
	public static Bitmap scaleImage(Bitmap bitmap, int max) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= max) {
			return bitmap;
		}
		float ratio = (float) max / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}

	/**
	 * Lets the user choose an app for the invitation: message for e-mail and chats, messageSms for
	 * SMS apps, and the picture at imgPath when it is not empty.
	 */
	public static void shareApp(Context context, String message, String messageSms, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra("sms_body", messageSms);
		if (imgPath != null && !imgPath.equals("")) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
		} else {
			intent.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.title_sectiongetapp));
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/**
	 * Datos del usuario guardados en las preferencias: [0] nombre, [1] email, [2] telefono,
	 * [3] contraseña, [4] id del usuario en la web.
	 */
	public static String[] getUser(Context context) {
		SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
		return new String[] {
				configuracion.getString("prf_username", ""),
				configuracion.getString("prf_email", ""),
				configuracion.getString("prf_phone", ""),
				configuracion.getString("prf_password", ""),
				String.valueOf(configuracion.getLong("prf_userBitacoraId", 0))
		};
	}

	/**
	 * Sends the stored user, password and e-mail to the login URL and waits up to 15 s for the
	 * answer, split on "||": [0] "1" logged in, "0" wrong password, "2" new user; [1] the user id.
	 * Returns null when there is no answer.
	 */
	public static String[] checkLogin(final Context context) {
		final SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
		final String urlLogin = context.getResources().getString(R.string.urllogin);
		final String[][] result = {null};

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpPost post = new HttpPost(urlLogin);

					// Prepara petición solicitud
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
					nameValuePairs.add(new BasicNameValuePair("loginUser", configuracion.getString("prf_username", "")));
					nameValuePairs.add(new BasicNameValuePair("loginPassword", configuracion.getString("prf_password", "")));
					nameValuePairs.add(new BasicNameValuePair("loginEmail", configuracion.getString("prf_email", "")));
					nameValuePairs.add(new BasicNameValuePair("loginRequest", "checklogin"));
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

					// Envía la solicitud
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() == 200) { // 200 = OK
						byte[] Bresult = EntityUtils.toByteArray(response.getEntity());
						result[0] = new String(Bresult, "UTF-8").trim().split("\\|\\|");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();

		// MAX 15 Sec, as the restore-password request
		try {
			t.join(LOGIN_TIMEOUT);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result[0];
	}

	/**
	 * The date of a time in seconds, as text. Text that is not a number gives "".
	 */
	public static String getDate(String seconds, String pattern) {
		try {
			return getDate(Long.parseLong(seconds.trim()) * 1000L, pattern);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The date of a time in milliseconds, as text. The PHP pattern "d-m-Y" prints as dd-MM-yyyy.
	 */
	public static String getDate(long milliseconds, String pattern) {
		String javaPattern = PHP_DATE.equals(pattern) ? "dd-MM-yyyy" : pattern;
		return new SimpleDateFormat(javaPattern, Locale.getDefault()).format(new Date(milliseconds));
	}

	/**
	 * Date and time of a booking message, e.g. "05-03-2024 18:30".
	 */
	public static String getDateText(long milliseconds, View view) {
		Context context = view.getContext();
		return getDate(milliseconds, context.getResources().getString(R.string.formatdate)) + " "
				+ DateFormat.getTimeFormat(context).format(new Date(milliseconds));
	}
}
