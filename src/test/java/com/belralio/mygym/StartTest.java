package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GymFlow {

	// The splash downloads the content and after 5 s starts MainActivity, which shows Local from the General row
	@Test
	public void splashOpensMainWithLocal() throws Exception {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		idle(3000);
		assertNull(shadowOf(first).getNextStartedActivity());
		assertTrue(waitFor(() -> shadowOf(first).peekNextStartedActivity() != null));
		Intent main = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(first.isFinishing());
		assertTrue(prefs.getBoolean("updateOk", false));

		MainActivity activity = startMain(main);
		assertEquals("GetLocal", prefs.getString("actualsection", ""));
		assertEquals("12 Harbour Street, Springfield", text(find(activity, R.id.tv_address_detail)));
		assertEquals("555 0100", text(find(activity, R.id.tv_phone_detail)));
		assertTrue(text(find(activity, R.id.tv_initialmessage)).startsWith("Welcome to MyGym!"));
	}
}
