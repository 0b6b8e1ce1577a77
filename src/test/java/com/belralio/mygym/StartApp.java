package com.belralio.mygym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: `mvn -B test -Dtest=StartApp [-Dsection=N]`.
 * Does the device's part only: starts the gym-site replacement, grants the manifest's permissions
 * as an install would, launches FirstActivity, lets its splash timer start MainActivity (passing
 * notificationtosection N as a notification tap would), runs the main looper until the section
 * shows and saves the screen (or the one MainActivity opens over it) to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends GymTest {

	@Test
	public void start() throws Exception {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		Intent main = shadowOf(first).getNextStartedActivity();
		String section = System.getProperty("section", "");
		if (!section.isEmpty()) {
			main.putExtra("notificationtosection", Integer.parseInt(section));
		}
		MainActivity activity = startMain(main);
		waitFor(() -> prefs.getBoolean("updateOk", false));
		idle(2000);
		// A screen that MainActivity opens over its section (Settings, for section 10) is the one shown
		Intent over = shadowOf(activity).getNextStartedActivity();
		Activity screen = over == null ? activity : Robolectric.buildActivity(
				Class.forName(over.getComponent().getClassName()).asSubclass(Activity.class), over).setup().get();
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
