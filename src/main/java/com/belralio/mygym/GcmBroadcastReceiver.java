/*
 * Filters incoming intents to plain data messages, reads the user's notification preferences, then
 * builds one notification whose tap intent carries the message's section to MainActivity. The
 * section number serves as both the PendingIntent request code and the notification id. So
 * messages for different sections stay as separate notifications, while a new message for the same
 * section replaces the earlier one. On Android 8 and later the chosen channel, "sound" or
 * "silent", is created before the builder that uses it.
 */
package com.belralio.mygym;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Receives the push messages (com.google.android.c2dm.intent.RECEIVE) and shows each as a
 * notification that opens MainActivity on the section the message names, unless notifications
 * are switched off in Settings.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private final static String TAG = "GcmBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// Only data messages go on; any other type reported by getMessageType ends here without a
		// notification.
		if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(gcm.getMessageType(intent))) {
			return;
		}
		SharedPreferences configuracion = PreferenceManager.getDefaultSharedPreferences(context);
		// The checkbox cb_notificationsoff stores prf_notification: checked means off
		if (configuracion.getBoolean("prf_notification", false)) {
			return;
		}
		boolean sound = configuracion.getBoolean("prf_notificationsound", false);
		int section = 0;
		try {
			// The "" prefix turns a missing extra into the text "null", which fails to parse and
			// leaves section at 0.
			section = Integer.parseInt("" + intent.getStringExtra("section"));
		} catch (NumberFormatException e) {
			// Without a section the notification opens the default one
		}

		Intent mainIntent = new Intent(context, MainActivity.class);
		mainIntent.putExtra("notificationtosection", section);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using section as the request code keeps one PendingIntent per section, and
		// FLAG_UPDATE_CURRENT refreshes its extras when the same section arrives again.
		PendingIntent contentIntent = PendingIntent.getActivity(context, section, mainIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		String channel = sound ? "sound" : "silent";
		if (Build.VERSION.SDK_INT >= 26) {
			// Runs on every shown message; the importance follows the sound setting, default for
			// "sound" and low for "silent".
			manager.createNotificationChannel(new NotificationChannel(channel, channel,
					sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, channel);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra(MainActivity.EXTRA_MESSAGE))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		if (sound) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		// The pair of TAG and section identifies the notification, so a later message for the same
		// section overwrites this one.
		manager.notify(TAG, section, builder.build());
	}
}
