/*
 * Robolectric tests of SettingActivity: the login check against the site, the profile photo picked
 * from the gallery, key handling and the about dialog. checkLogin() counts toasts before and after
 * its tap, so it can tell no message from a repeat of an earlier one. The tests change the stored
 * user between steps and read prf_userBitacoraId for the id each site answer leaves behind. The
 * photo test builds a real JPEG with an EXIF orientation and decodes the stored PNG under native
 * graphics.
 */
package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends GymFlow {

	// Taps "check login" and answers the message shown, or null when none is
	private static String checkLogin(SettingActivity settings) {
		// The latest toast's text would still return an earlier toast when none is shown, so the
		// count decides instead.
		int shown = ShadowToast.shownToastCount();
		find(settings, R.id.ib_checklogin).performClick();
		return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
	}

	// The site's answers 0 (wrong password), 1 (logged in), 2 (registered) and none (site stopped)
	@Test
	public void checkLoginShowsAnswerAndStoresUserId() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setUser("Ann", "ann@mygym.test", "wrong", 0);
		assertEquals(app.getString(R.string.passwordfail), checkLogin(settings));
		// A wrong password shows passwordfail and leaves the stored id at 0.
		assertEquals(0, prefs.getLong("prf_userBitacoraId", 0));

		setUser("Ann", "ann@mygym.test", "ann123", 0);
		assertEquals(app.getString(R.string.loginok), checkLogin(settings));
		assertEquals(1, prefs.getLong("prf_userBitacoraId", 0));

		setUser("Carl", "carl@mygym.test", "carl1", 0);
		assertEquals(app.getString(R.string.newuserok), checkLogin(settings));
		// An unknown email registers a new user with id 3, and a later login returns "1||3":
		// answer code 1, then the id after "||".
		assertEquals(3, prefs.getLong("prf_userBitacoraId", 0));
		assertEquals("1||3", get("utils/login.php?loginEmail=carl%40mygym.test&loginPassword=carl1"));

		site.stop();
		setUser("Ann", "ann@mygym.test", "ann123", 0);
		// With the site stopped no toast appears, and the stored id stays 0.
		assertNull(checkLogin(settings));
		assertEquals(0, prefs.getLong("prf_userBitacoraId", 0));
	}

	/** A photo picked in the gallery is stored turned upright as its EXIF orientation says. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPhotoIsTurnedUpright() throws Exception {
		setUser("Ann", "ann@mygym.test", "ann123", 1);
		// The stored photo is written under MyGym/images on external storage, so the folder must
		// exist before the pick.
		File images = new File(Environment.getExternalStorageDirectory(), "MyGym/images");
		images.mkdirs();
		// Left half red, right half blue; orientation 6 says to turn it a quarter clockwise
		BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				// In the 40 by 20 image, columns 0 to 19 are red and columns 20 to 39 are blue.
				picture.setRGB(x, y, x < 20 ? 0xFF0000 : 0x0000FF);
			}
		}
		File jpeg = new File(app.getCacheDir(), "picked.jpg");
		ImageIO.write(picture, "jpg", jpeg);
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		// setAttribute takes only strings, so the orientation constant is turned into text before
		// saveAttributes writes it into the file.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		find(settings, R.id.ib_userimage).performClick();
		// The dialog's gallery button starts a picker for result, which the next line answers with
		// the file's Uri as if the user chose it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btgallery).performClick();
		ShadowActivity shadow = shadowOf(settings);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		// Upright, the red half is on top: the top right corner is red
		Bitmap stored = BitmapFactory.decodeFile(new File(images, "annmygymtest.png").getPath());
		// Unturned, the top right would be blue; turned a quarter clockwise, the left half moves
		// to the top. The corner sample sits one pixel in from the edges, and the thresholds leave
		// room for the colour shift of JPEG compression.
		int corner = stored.getPixel(stored.getWidth() - 2, 1);
		assertTrue(Integer.toHexString(corner), Color.red(corner) > 200 && Color.blue(corner) < 60);
	}

	/** A key other than Back, such as volume, leaves Settings open. */
	@Test
	public void volumeKeyKeepsSettingsOpen() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// A volume key must neither finish Settings nor start MainActivity, unlike Back.
		assertFalse(settings.isFinishing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void aboutShowsNameVersionAndWebLink() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		find(settings, R.id.ll_aboutof).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(app.getString(R.string.app_name), shadowOf(about).getTitle().toString());
		Spanned message = (Spanned) shadowOf(about).getMessage();
		assertTrue(message.toString().startsWith("v1.0"));
		// The message is a Spanned whose first URLSpan must point at the linkwebapp string.
		assertEquals(app.getString(R.string.linkwebapp), message.getSpans(0, message.length(), URLSpan.class)[0].getURL());
	}
}
