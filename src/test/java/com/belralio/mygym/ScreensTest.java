package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.adapters.ItemPicturesLocal;
import com.belralio.mygym.utils.PicturesSlidePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends GymTest {

	private MainActivity open(int section) throws Exception {
		download();
		return startMain(new Intent(app, MainActivity.class).putExtra("notificationtosection", section));
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	// A site picture (96x72) shown, not the 64x64 loader
	private static boolean picture(View view) {
		Drawable d = ((ImageView) view).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
	}

	private static boolean allPictures(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (!picture(pager.getChildAt(i))) {
				return false;
			}
		}
		return pager.getChildCount() > 0;
	}

	// A finger tap on a RecyclerView row, as RecyclerItemClickListener sees it
	private static void tap(RecyclerView list, int position) throws Exception {
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
	}

	// The drawer row with this title, clicked
	private static boolean clickDrawer(View view, String title) throws Exception {
		if (view instanceof TextView && title.equals(((TextView) view).getText().toString())
				&& ((View) view.getParent()).hasOnClickListeners()) {
			((View) view.getParent()).performClick();
			idle(500);
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickDrawer(((ViewGroup) view).getChildAt(i), title)) {
					return true;
				}
			}
		}
		return false;
	}

	// Every text on the screen
	private static String screen(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(screen(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	@Test
	public void localPicturesFillSlotsThenGrid() throws Exception {
		MainActivity activity = open(1);
		for (int id : new int[] {R.id.iv_local1, R.id.iv_local2, R.id.iv_local3, R.id.iv_local4}) {
			assertTrue(picture(find(activity, id)));
		}
		GridView grid = find(activity, R.id.gv_local);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Reception", ((ItemPicturesLocal) grid.getAdapter().getItem(0)).getTitlePictures());
		assertTrue(picture(grid.getChildAt(0).findViewById(R.id.iv_pictures)));
	}

	@Test
	public void tappedAlbumPictureOpensFullScreenAtIt() throws Exception {
		MainActivity activity = open(3);
		GridView albums = find(activity, R.id.gridViewAlbums);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		idle(300);
		GridView pictures = find(activity, R.id.gridView);
		assertEquals(3, pictures.getAdapter().getCount());
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		idle(300);
		assertEquals("ShowPicturesChildren", prefs.getString("actualsection", ""));
		ViewPager pager = find(activity, R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(waitFor(() -> allPictures(pager)));
	}

	@Test
	public void slidePagerShowsPicturesOfItsExtrasAndBackPagesLeft() throws Exception {
		String[] data = get("utils/getimagesfromweb.php?album=3").split("#");
		PicturesSlidePagerActivity slides = Robolectric.buildActivity(PicturesSlidePagerActivity.class,
				new Intent(app, PicturesSlidePagerActivity.class).putExtra("picturesData", data)).setup().get();
		ViewPager pager = find(slides, R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(waitFor(() -> allPictures(pager)));
		pager.setCurrentItem(1);
		slides.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(slides.isFinishing());
		slides.onBackPressed();
		assertTrue(slides.isFinishing());
	}

	@Test
	public void categoryThenProductTapOpensProductDetail() throws Exception {
		MainActivity activity = open(6);
		tap(find(activity, R.id.recycler_view), 0);
		assertEquals("GetProducts", prefs.getString("actualsection", ""));
		RecyclerView products = find(activity, R.id.rv_productslist);
		assertTrue(waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2));
		idle(300);
		tap(products, 1);
		assertEquals("ShowProductChildren", prefs.getString("actualsection", ""));
		assertEquals("PROTEIN SHAKE, PACK OF 10", ((TextView) find(activity, R.id.tv_title)).getText().toString());
		assertEquals("20.00", ((TextView) find(activity, R.id.tv_price)).getText().toString());
	}

	@Test
	public void listsPrintDayMonthYear() throws Exception {
		setUser("Ann", "ann@mygym.test", "ann123", 1);
		MainActivity activity = open(4);
		View root = activity.getWindow().getDecorView();
		assertTrue(screen(root).contains("14-03-2026"));
		assertTrue(clickDrawer(root, app.getString(R.string.title_section2)));
		assertTrue(screen(root).contains("12-01-2026"));
		assertTrue(clickDrawer(root, app.getString(R.string.title_section7)));
		String booking = screen(root);
		assertTrue(booking, booking.contains("05-02-2026"));
		assertTrue(booking, booking.contains(app.getString(R.string.responded) + " 03-02-2026"));
	}

	@Test
	public void shareFromDrawerAndMenuOpensChooser() throws Exception {
		MainActivity activity = open(1);
		assertTrue(clickDrawer(activity.getWindow().getDecorView(), app.getString(R.string.title_sectiongetapp)));
		assertEquals("ShareApp", prefs.getString("actualsection", ""));
		assertShared(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity).clickMenuItem(R.id.share);
		assertShared(shadowOf(activity).getNextStartedActivity());
	}

	private void assertShared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_googleplay)));
	}
}
