package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belralio.mygym.sections.GetEvents;

import java.util.ArrayList;
import java.util.List;

import gymsite.GymSite;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SyncTest extends GymFlow {

	/** The splash downloads the content and after 5 s starts MainActivity: Local from the General row, new items as badges. */
	@Test
	public void splashDownloadsThenOpensMain() throws Exception {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		idle(3000);
		assertNull(shadowOf(first).getNextStartedActivity());
		assertTrue(waitFor(() -> shadowOf(first).peekNextStartedActivity() != null));
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());
		assertTrue(prefs.getBoolean("updateOk", false));
		assertEquals("1|3|10|2|2|2|2|4|0|2", counts());
		assertEquals("Protein shake", query("SELECT title FROM Speciality WHERE idweb = '1'"));

		MainActivity main = startMain(next);
		assertEquals("GetLocal", prefs.getString("actualsection", ""));
		assertEquals("12 Harbour Street, Springfield", text(find(main, R.id.tv_address_detail)));
		assertEquals("555 0100", text(find(main, R.id.tv_phone_detail)));
		assertTrue(text(find(main, R.id.tv_initialmessage)).startsWith("Welcome to MyGym!"));
		assertEquals("3|2|2|4|2|", badges(main, R.string.title_section3, R.string.title_section4, R.string.title_section5,
				R.string.title_section7, R.string.title_section8, R.string.title_section2));
		drawerRow(main, R.string.title_section4).performClick();
		idle(300);
		assertEquals(0, prefs.getInt("newitemsection_2", -1));
	}

	/** With the site stopped the download ends, nothing is stored and the sections still show. */
	@Test
	public void siteUnreachableStoresNothing() throws Exception {
		site.stop();
		download();
		assertTrue(prefs.getBoolean("updateOk", false));
		assertEquals("0|0|0|0|0|0|0|0|0|0", counts());
		MainActivity main = main(4);
		RecyclerView list = view(main, GetEvents.class, R.id.recycler_view);
		assertEquals(0, list.getAdapter().getItemCount());
		site = GymSite.start(18089);
	}

	/** An answer whose field 0 is not "1" (nothing changed since today) keeps the stored rows. */
	@Test
	public void unchangedAnswerKeepsTable() throws Exception {
		download();
		exec("UPDATE Team SET name = 'kept' WHERE idweb = '1'");
		download();
		assertEquals("kept", query("SELECT name FROM Team WHERE idweb = '1'"));
		assertEquals("1|3|10|2|2|2|2|4|0|2", counts());
	}

	// Rows with a site id in General, Album, Images, Team, Events, Speciality, Rooms, Booking, MyActivity, Categoryproducts
	private String counts() {
		StringBuilder counts = new StringBuilder(query("SELECT count(*) FROM General WHERE phone != ''"));
		for (String table : new String[] {"Album", "Images", "Team", "Events", "Speciality", "Rooms", "Booking", "MyActivity", "Categoryproducts"}) {
			counts.append('|').append(query("SELECT count(*) FROM " + table + " WHERE idweb != ''"));
		}
		return counts.toString();
	}

	// The badges of the sections, "" for a hidden one
	private static String badges(MainActivity main, int... titles) {
		List<String> badges = new ArrayList<>();
		for (int title : titles) {
			View badge = drawerRow(main, title).getChildAt(2);
			badges.add(badge.getVisibility() == View.VISIBLE ? text(badge) : "");
		}
		return String.join("|", badges);
	}
}
