package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belralio.mygym.sections.GetBooking;
import com.belralio.mygym.sections.GetBookingTabs;
import com.belralio.mygym.sections.GetEvents;
import com.belralio.mygym.sections.ShowEventChild;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends GymFlow {

	private MainActivity main;

	@Before
	public void ann() throws Exception {
		asAnn();
	}

	/** A message sent in a room reaches the site and shows in the room's list after the next refresh. */
	@Test
	public void messageInRoomShowsAfterRefresh() throws Exception {
		main = main(7);
		GetBooking room = page(1);
		((EditText) room.getView().findViewById(R.id.et_message)).setText("Is the sauna open today?");
		room.getView().findViewById(R.id.bt_sendbook).performClick();
		assertTrue(waitFor(() -> app.getString(R.string.sendOk).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(siteHas("utils/getdataBooking.php?iduser=1", "Is the sauna open today?"));
		// The tabs' own refresh may store an answer from before the message; its next one brings it
		download();
		assertTrue(waitFor(() -> "1".equals(query("SELECT room FROM Booking WHERE description = 'Is the sauna open today?' AND idweb != ''"))));
		RecyclerView list = room.getView().findViewById(R.id.recycler_view);
		RecyclerView.Adapter<?> before = list.getAdapter();
		assertTrue(waitFor(() -> list.getAdapter() != before));
		assertEquals(Arrays.asList("Is the gym open on holidays?", "Is the sauna open today?"), texts(list, R.id.tv_description));
	}

	/** Messages sent one after another show in the room's list at once and are all kept in the table. */
	@Test
	public void messagesSentInARowShowAtOnce() throws Exception {
		main = main(7);
		idle(1000);
		GetBooking room = page(1);
		RecyclerView list = room.getView().findViewById(R.id.recycler_view);
		for (String text : new String[] {"Is the sauna open today?", "And the pool?"}) {
			int toasts = ShadowToast.shownToastCount();
			((EditText) room.getView().findViewById(R.id.et_message)).setText(text);
			room.getView().findViewById(R.id.bt_sendbook).performClick();
			assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
			assertEquals(app.getString(R.string.sendOk), ShadowToast.getTextOfLatestToast());
		}
		assertEquals("1", query("SELECT room FROM Booking WHERE description = 'And the pool?'"));
		assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(2) != null));
		assertEquals("And the pool?", text(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_description)));
	}

	/** A room with more messages than the list holds shows its newest ones. */
	@Test
	public void roomShowsItsNewestMessages() throws Exception {
		int rows = Integer.parseInt(app.getString(R.string.numberrows_booking));
		for (int i = 1; i <= rows; i++) {
			post("setbookingweb.php", "name=Bob&iduser=2&room=1&description=Note+" + i + "&timemessage=" + (1770060000 + i));
		}
		download();
		main = main(7);
		List<String> shown = texts(page(1).getView().findViewById(R.id.recycler_view), R.id.tv_description);
		assertEquals(rows, shown.size());
		assertEquals("Note 1", shown.get(0));
		assertEquals("Note " + rows, shown.get(rows - 1));
	}

	/** Leaving the booking tabs and coming back leaves one refresh loop, not one more each time. */
	@Test
	public void returningToBookingKeepsOneRefreshLoop() throws Exception {
		main = main(7);
		shown(main, GetBookingTabs.class);
		drawerRow(main, R.string.title_section1).performClick();
		idle(300);
		drawerRow(main, R.string.title_section7).performClick();
		shown(main, GetBookingTabs.class);
		assertTrue(waitFor(() -> running(GetBookingTabs.class.getName() + "$").size() == 1));
	}

	/** The private tab holds the user's own private messages only. */
	@Test
	public void privateTabHoldsOwnMessagesOnly() throws Exception {
		main = main(7);
		RecyclerView list = page(-1).getView().findViewById(R.id.recycler_view);
		assertEquals(Arrays.asList("Ann, your new training plan is ready in My activities."), texts(list, R.id.tv_description));
	}

	/** A row rebound to another message shows that message's author, colour, occupation and avatar, not the last one's. */
	@Test
	public void reboundRowShowsItsOwnMessage() throws Exception {
		exec("UPDATE Booking SET fromteam = '' WHERE idweb = '3'");
		exec("UPDATE Booking SET fromteam = '3', name = '' WHERE idweb = '4'");
		main = main(7);
		((ViewPager) view(main, GetBookingTabs.class, R.id.pager)).setCurrentItem(2);
		idle(300);
		RecyclerView list = page(2).getView().findViewById(R.id.recycler_view);
		// Laura's, then Ann's own with an empty team field
		View row = recycled(list, 0, 1);
		assertEquals("Ann", text(row.findViewById(R.id.tv_name)));
		assertEquals(View.GONE, row.findViewById(R.id.tv_occupation).getVisibility());
		assertEquals(app.getResources().getColor(R.color.messagesmy), ((CardView) row).getCardBackgroundColor().getDefaultColor());
		// Laura's, then an unnamed one from a team member who is not in Team: the plain avatar
		row = recycled(list, 0, 2);
		assertEquals(View.GONE, row.findViewById(R.id.tv_occupation).getVisibility());
		assertEquals(96, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_phptouser)).getDrawable()).getBitmap().getWidth());
		// That one, then Laura's: her name shows
		row = recycled(list, 2, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_name).getVisibility());
		assertEquals("Laura Martin", text(row.findViewById(R.id.tv_name)));
	}

	/** Booking the event from its row of the events list. */
	@Test
	public void bookEventFromList() throws Exception {
		main = main(4);
		row(view(main, GetEvents.class, R.id.recycler_view), 0).findViewById(R.id.bt_bookingevent).performClick();
		confirm();
		assertBooked();
	}

	/** Booking the event from its detail page, opened from its row. */
	@Test
	public void bookEventFromDetail() throws Exception {
		main = main(4);
		row(view(main, GetEvents.class, R.id.recycler_view), 0).findViewById(R.id.ll_event).performClick();
		view(main, ShowEventChild.class, R.id.bt_bookingevent).performClick();
		confirm();
		assertBooked();
	}

	// The site keeps Ann's request for the marathon as a private message to confirm
	private void assertBooked() throws Exception {
		assertTrue(siteHas("utils/getdataBooking.php?iduser=1", "event: Spinning marathon"));
		download();
		assertEquals("1|1|1773482400|Booking request for the event: Spinning marathon", query(
				"SELECT toconfirm || '|' || iduser || '|' || fordate || '|' || description FROM Booking WHERE room = '-1' AND toconfirm = '1'"));
	}

	// Posts the form to the site as another member's app does
	private static void post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:18089/" + path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, connection.getResponseCode());
	}

	// The booking page of the room, -1 for the private tab
	private GetBooking page(int room) throws InterruptedException {
		shown(main, GetBooking.class);
		for (Fragment page : shown(main, GetBookingTabs.class).getChildFragmentManager().getFragments()) {
			if (page != null && page.getArguments().getInt("room") == room) {
				return (GetBooking) page;
			}
		}
		throw new AssertionError("no page of room " + room);
	}
}
