package com.belralio.mygym;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belralio.mygym.utils.WebConection;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gymsite.GymSite;

/**
 * Runs the app in Robolectric against a fresh gym-site replacement on the port that the app's URL
 * strings name, with the manifest's permissions granted as an install would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GymTest {

	protected GymSite site;
	protected Application app;
	protected SharedPreferences prefs;

	@Before
	public void startSite() throws Exception {
		// A fresh process has no section left in MainActivity's static by an earlier test
		Field section = MainActivity.class.getDeclaredField("notificationtosection");
		section.setAccessible(true);
		section.setInt(null, -1);
		site = GymSite.start(18089);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Lets no worker of the app outlive the test and its database: the booking refresh loops,
	 * asleep between requests, are interrupted as leaving their section does; the others run out.
	 */
	@After
	public void stopSite() throws InterruptedException {
		assertTrue(waitFor(() -> {
			Set<Thread> workers = running("com.belralio.mygym.");
			workers.stream().filter(running("java.lang.Thread.sleep")::contains).forEach(Thread::interrupt);
			return workers.isEmpty();
		}));
		site.stop();
	}

	/** The threads but the test's own that run a method whose class and name start with the prefix. */
	protected static Set<Thread> running(String prefix) {
		return Thread.getAllStackTraces().entrySet().stream().filter(thread -> thread.getKey() != Thread.currentThread()
				&& Arrays.stream(thread.getValue()).anyMatch(frame -> (frame.getClassName() + "." + frame.getMethodName()).startsWith(prefix)))
				.map(Map.Entry::getKey).collect(Collectors.toSet());
	}

	/** Lets worker threads run for the given time while the main looper handles what they post. */
	public static void idle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles until the condition holds, 20 s at most; answers whether it held. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
			if (condition.getAsBoolean()) {
				return true;
			}
			idle(50);
		}
		return condition.getAsBoolean();
	}

	/** Downloads the gym's content as the splash does, and waits until it ends. */
	protected void download() throws InterruptedException {
		prefs.edit().putBoolean("updateOk", false).commit();
		WebConection.GetDataFromWeb(app, null);
		waitFor(() -> prefs.getBoolean("updateOk", false));
	}

	/** Stores the user's settings as SettingActivity does. */
	protected void setUser(String name, String email, String password, long id) {
		prefs.edit().putString("prf_username", name).putString("prf_email", email)
				.putString("prf_password", password).putLong("prf_userBitacoraId", id).commit();
	}

	/** Starts MainActivity from the intent and lets its section show. */
	protected MainActivity startMain(Intent intent) throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle(300);
		return activity;
	}

	/** What the site answers to a GET of the path, e.g. what it kept of the app's posts. */
	protected static String get(String path) throws Exception {
		try (InputStream in = new URL("http://localhost:18089/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
