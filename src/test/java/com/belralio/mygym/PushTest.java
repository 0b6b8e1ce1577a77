package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belralio.mygym.sections.GetEvents;

import org.junit.Test;

public class PushTest extends GymFlow {

	@Test // Registration posts nick, device id and push id once, stores the id; a second start does not post again
	public void registrationPostsOnceAndStoresTheId() throws Exception {
		setUser("Ann", "ann@mygym.test", "ann123", 1);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		startMain(new Intent(app, MainActivity.class));
		SharedPreferences gcm = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		assertTrue(waitFor(() -> !gcm.getString(MainActivity.PROPERTY_REG_ID, "").isEmpty()));
		String devices = get("utils/notifications.php");
		assertTrue(devices, devices.contains("nick = Ann\n") && devices.contains("imeicode = 356938035643809\n")
				&& devices.contains("gcmcode = " + gcm.getString(MainActivity.PROPERTY_REG_ID, "") + "\n"));
		setUser("Bob", "bob@mygym.test", "bob123", 2);
		startMain(new Intent(app, MainActivity.class));
		idle(1500);
		assertEquals(devices, get("utils/notifications.php"));
	}

	@Test // A message shows a notification that opens MainActivity on its section; sound only when set
	public void messageShowsNotificationOpeningItsSection() throws Exception {
		push("Spinning marathon: last bikes", "4");
		Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Spinning marathon: last bikes", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
		shown(startMain(shadowOf(shown.contentIntent).getSavedIntent()), GetEvents.class);

		notifications().cancelAll();
		prefs.edit().putBoolean("prf_notificationsound", true).commit();
		push("Spinning marathon: last bikes", "4");
		shown = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
	}

	@Test // With notifications off in Settings (prf_notification) a message shows nothing
	public void notificationsOffShowNone() throws Exception {
		prefs.edit().putBoolean("prf_notification", true).commit();
		push("Spinning marathon: last bikes", "4");
		assertEquals(0, shadowOf(notifications()).size());
	}

	// Delivers a message as the push service does, to the receiver the manifest declares
	private void push(String message, String section) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", message).putExtra("section", section));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
