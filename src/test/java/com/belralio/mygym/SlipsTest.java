package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belralio.mygym.sections.AddPicture;
import com.belralio.mygym.sections.ShowPictures;
import com.belralio.mygym.utils.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The slips of issue 7, each through the screens where the user meets it. */
public class SlipsTest extends GymTest {

	@Before
	public void ann() throws Exception {
		setUser("Ann", "ann@mygym.test", "ann123", 1);
		download();
	}

	@Test // 1: after an upload MainActivity stays on the album's pictures instead of Local
	public void uploadReturnsToTheAlbum() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddPicture add = Robolectric.buildActivity(AddPicture.class, new Intent(app, AddPicture.class)
				.putExtra("album", "3").putExtra("title", "Members' pictures").putExtra("albumtype", "11")
				.putExtra("albumidweb", 3L)).setup().get();
		File photo = new File(AddPicture.appDirectory + "images/myimage.png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		add.findViewById(R.id.bttakeimage).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		add.findViewById(R.id.bt_save).performClick();
		Intent[] main = {null};
		assertTrue(waitFor(() -> (main[0] = shadowOf(add).getNextStartedActivity()) != null
				&& main[0].getComponent() != null));
		assertTrue(shown(startMain(main[0])) instanceof ShowPictures);
	}

	@Test // 2: with a hidden activity before it, tapping an activity opens that activity's page
	public void myActivityOpensTheTappedOne() throws Exception {
		sql("UPDATE MyActivity SET hide = 1 WHERE idweb = '1'");
		MainActivity main = startMain(section(2));
		row(main, R.id.recycler_view, 0).findViewById(R.id.ll_container).performClick();
		idle(300);
		assertEquals("Nutrition", text(main, R.id.tv_typeactivitysummary));
	}

	@Test // 3: booking from the events list books that event (its idweb) on the site
	public void eventsListBooksThatEvent() throws Exception {
		MainActivity main = startMain(section(4));
		row(main, R.id.recycler_view, 0).findViewById(R.id.bt_bookingevent).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(waitFor(() -> kept("utils/getdataBooking.php?iduser=1").contains("event: Spinning marathon")));
	}

	@Test // 4: sharing from an event's page loads the share page of that event's idweb
	public void eventPageSharesByIdweb() throws Exception {
		MainActivity main = startMain(section(4));
		row(main, R.id.recycler_view, 0).findViewById(R.id.ll_event).performClick();
		idle(300);
		shown(main).getView().findViewById(R.id.tv_share).performClick();
		WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.wv_share);
		assertEquals("http://localhost:18089/share.php?event=1&i=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test // 5: a product for sale without sharing shows the buy icon and no share icon
	public void productIconsFollowBasketAndFacebook() throws Exception {
		MainActivity main = startMain(section(6));
		tap(row(main, R.id.recycler_view, 1));
		tap(row(main, R.id.rv_productslist, 0));
		assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.tv_shopping).getVisibility());
		assertEquals(View.GONE, shown(main).getView().findViewById(R.id.tv_share).getVisibility());
	}

	@Test // 6: with an untitled product before it, tapping a product opens that product
	public void productListOpensTheTappedOne() throws Exception {
		MainActivity main = startMain(section(6));
		tap(row(main, R.id.recycler_view, 0));
		row(main, R.id.rv_productslist, 1);
		sql("UPDATE Products SET title = NULL WHERE idweb = '1'");
		main.onBackPressed();
		idle(300);
		tap(row(main, R.id.recycler_view, 0));
		tap(row(main, R.id.rv_productslist, 0));
		assertEquals("PROTEIN SHAKE, PACK OF 10", text(main, R.id.tv_title));
	}

	@Test // 7: the message-to-PC button sends its own field, not a later text field of the page
	public void messageToPcSendsItsOwnField() throws Exception {
		MainActivity main = startMain(section(2));
		row(main, R.id.recycler_view, 1).findViewById(R.id.ll_container).performClick();
		idle(300);
		View page = shown(main).getView();
		List<EditText> fields = views(page, EditText.class, new ArrayList<>());
		fields.get(0).setText("1234");
		fields.get(1).setText("Can I skip dinner?");
		fields.get(2).setText("7");
		for (Button button : views(page, Button.class, new ArrayList<>())) {
			if (button.getText().toString().equals("v")) {
				button.performClick();
			}
		}
		assertTrue(waitFor(() -> kept("setmessagetopc.php").contains("description = Can I skip dinner?\n")));
	}

	@Test // 8: the name and password dialogs show, and accept again, what was last accepted
	public void settingsDialogsKeepAcceptedValues() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("Ann", edit(settings, R.id.ll_username, "Bob"));
		assertEquals("Bob", edit(settings, R.id.ll_username, null));
		assertEquals("Bob", prefs.getString("prf_username", ""));
		edit(settings, R.id.ll_userpassword, "bob123");
		assertEquals("bob123", edit(settings, R.id.ll_userpassword, null));
	}

	private Intent section(int section) {
		return new Intent(app, MainActivity.class).putExtra("notificationtosection", section);
	}

	private void sql(String sql) {
		SQLiteDatabase db = new SQLite(app, "DBdatabase", null, SQLite.DATABASE_VERSION).getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	private static String kept(String path) {
		try {
			return get(path);
		} catch (Exception e) {
			return "";
		}
	}

	private static Fragment shown(MainActivity main) {
		Fragment shown = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			shown = fragment != null && fragment.isVisible() ? fragment : shown;
		}
		return shown;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) shown(main).getView().findViewById(id)).getText().toString();
	}

	// The row at the position of the shown screen's list, once the list has it
	private static View row(MainActivity main, int list, int position) throws InterruptedException {
		assertTrue(waitFor(() -> shown(main).getView() != null && shown(main).getView().findViewById(list) != null
				&& ((RecyclerView) shown(main).getView().findViewById(list)).findViewHolderForAdapterPosition(position) != null));
		return ((RecyclerView) shown(main).getView().findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
	}

	// A finger's tap on a row of a list that listens to touches
	private static void tap(View row) throws InterruptedException {
		float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
	}

	// Opens the settings item's dialog, answers what it showed, and accepts it (with new text if given)
	private static String edit(Activity settings, int item, String text) {
		settings.findViewById(item).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		String shown = input.getText().toString();
		if (text != null) {
			input.setText(text);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}
}
