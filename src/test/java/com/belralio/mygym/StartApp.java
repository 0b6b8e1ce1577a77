package com.belralio.mygym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import gymsite.GymSite;

/**
 * The app's start, with Robolectric as its host: `mvn -B test -Dtest=StartApp [-Dsection=N]`.
 * Does the device's part only: starts the gym-site replacement, grants the manifest's permissions
 * as an install would, launches FirstActivity, lets its splash timer start MainActivity (passing
 * notificationtosection N as a notification tap would), runs the main looper until the section
 * shows and saves the screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GymSite site = GymSite.start(18089);
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
			FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
			Intent main = null;
			for (int i = 0; i < 100 && main == null; i++) {
				idle(100);
				main = shadowOf(first).getNextStartedActivity();
			}
			String section = System.getProperty("section", "");
			if (!section.isEmpty()) {
				main.putExtra("notificationtosection", Integer.parseInt(section));
			}
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(app).getBoolean("updateOk", false); i++) {
				idle(100);
			}
			idle(2000);
			View decor = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/screenshot.png");
		} finally {
			site.stop();
		}
	}

	/** Lets worker threads run for the given time while the main looper handles what they post. */
	private static void idle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
