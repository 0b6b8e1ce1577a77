/*
 * Tests of push registration and of incoming push messages. push() broadcasts a RECEIVE intent to
 * the app's own package and then runs the main looper, so the receiver has already posted or
 * skipped its notification when push() returns. The notification manager's shadow lists what was
 * posted. Each test replays a notification's saved content intent into MainActivity to see which
 * section it opens. The prf_notificationsound and prf_notification preferences decide sound and
 * whether anything shows, and cancelAll between pushes keeps get(0) the newest.
 */
package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.belralio.mygym.sections.GetEvents;
import com.belralio.mygym.sections.GetLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends GymFlow {

	@Test // Registration posts nick, device id and push id once, stores the id; a second start does not post again
	public void registrationPostsOnceAndStoresTheId() throws Exception {
		setUser("Ann", "ann@mygym.test", "ann123", 1);
		// This device id is the imeicode the site must receive in the registration post.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		startMain(new Intent(app, MainActivity.class));
		SharedPreferences gcm = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		// The registration id is stored asynchronously in the "MainActivity" preferences file, so
		// the test waits for it before reading the site's list.
		assertTrue(waitFor(() -> !gcm.getString(MainActivity.PROPERTY_REG_ID, "").isEmpty()));
		String devices = get("utils/notifications.php");
		assertTrue(devices, devices.contains("nick = Ann\n") && devices.contains("imeicode = 356938035643809\n")
				&& devices.contains("gcmcode = " + gcm.getString(MainActivity.PROPERTY_REG_ID, "") + "\n"));
		// A different user with the stored id already present must not post, so after the idle the
		// site's list must equal the earlier text exactly.
		setUser("Bob", "bob@mygym.test", "bob123", 2);
		startMain(new Intent(app, MainActivity.class));
		idle(1500);
		assertEquals(devices, get("utils/notifications.php"));
	}

	@Test // A message shows a notification that opens MainActivity on its section (10: Settings over Local); sound only when set
	public void messageShowsNotificationOpeningItsSection() throws Exception {
		push("Spinning marathon: last bikes", "4");
		Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Spinning marathon: last bikes", shown.extras.getString(Notification.EXTRA_TEXT));
		// The defaults field is a bitmask: with the sound preference unset, the DEFAULT_SOUND bit
		// must be clear.
		assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
		// The saved intent is the one a tap on the notification would start; section "4" must show
		// GetEvents.
		shown(startMain(shadowOf(shown.contentIntent).getSavedIntent()), GetEvents.class);

		notifications().cancelAll();
		// commit writes synchronously, so the receiver sees the preference on the next push.
		prefs.edit().putBoolean("prf_notificationsound", true).commit();
		push("Spinning marathon: last bikes", "4");
		shown = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);

		// Back from Settings (a new MainActivity) and a restart of the first one show Local, not Settings again
		notifications().cancelAll();
		push("New privacy terms", "10");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent()).setup();
		// MainActivity starts SettingActivity itself during setup, and leaves Local as its own
		// section underneath.
		Intent settings = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		shown(main.get(), GetLocal.class);
		SettingActivity open = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		open.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MainActivity back = startMain(shadowOf(open).getNextStartedActivity());
		shown(back, GetLocal.class);
		// A stop and restart of the first MainActivity must not start Settings a second time,
		// which the last assertNull checks.
		main.pause().stop().restart().resume();
		shown(main.get(), GetLocal.class);
		assertNull(shadowOf(back).getNextStartedActivity());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test // With notifications off in Settings (prf_notification) a message shows nothing
	public void notificationsOffShowNone() throws Exception {
		prefs.edit().putBoolean("prf_notification", true).commit();
		push("Spinning marathon: last bikes", "4");
		assertEquals(0, shadowOf(notifications()).size());
	}

	// Delivers a message as the push service does, to the receiver the manifest declares
	private void push(String message, String section) {
		// The extras message and section are what the receiver reads; section is passed as a
		// string.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", message).putExtra("section", section));
		// sendBroadcast only queues the delivery on the main looper, so idling it runs the
		// receiver before the caller inspects notifications.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
