package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends GymFlow {

	// Taps "check login" and answers the message shown, or null when none is
	private static String checkLogin(SettingActivity settings) {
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
		assertEquals(0, prefs.getLong("prf_userBitacoraId", 0));

		setUser("Ann", "ann@mygym.test", "ann123", 0);
		assertEquals(app.getString(R.string.loginok), checkLogin(settings));
		assertEquals(1, prefs.getLong("prf_userBitacoraId", 0));

		setUser("Carl", "carl@mygym.test", "carl1", 0);
		assertEquals(app.getString(R.string.newuserok), checkLogin(settings));
		assertEquals(3, prefs.getLong("prf_userBitacoraId", 0));
		assertEquals("1||3", get("utils/login.php?loginEmail=carl%40mygym.test&loginPassword=carl1"));

		site.stop();
		setUser("Ann", "ann@mygym.test", "ann123", 0);
		assertNull(checkLogin(settings));
		assertEquals(0, prefs.getLong("prf_userBitacoraId", 0));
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
		assertEquals(app.getString(R.string.linkwebapp), message.getSpans(0, message.length(), URLSpan.class)[0].getURL());
	}
}
