/*
 * Robolectric tests of what the MainActivity sections and the picture pager show after a download.
 * open() downloads the content and then starts a section. picture() tells a downloaded
 * 96-pixel-wide bitmap from the loader image, and allPictures() applies it to every page of a
 * pager. These checks run inside waitFor because images arrive asynchronously. The tests follow
 * taps from lists to detail screens and read the actualsection preference to learn which section
 * is shown.
 */
package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.mygym.adapters.ItemPicturesLocal;
import com.belralio.mygym.sections.GetEvents;
import com.belralio.mygym.sections.GetSpeciality;
import com.belralio.mygym.utils.PicturesSlidePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends GymFlow {

	private MainActivity open(int section) throws Exception {
		// The download comes first so the section reads filled tables; starting MainActivity first
		// would show empty lists.
		download();
		return main(section);
	}

	// A site picture (96x72) shown, not the 64x64 loader
	private static boolean picture(View view) {
		// Any drawable other than a bitmap, including null, counts as no picture, because
		// instanceof is false for null.
		Drawable d = ((ImageView) view).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
	}

	private static boolean allPictures(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (!picture(pager.getChildAt(i))) {
				return false;
			}
		}
		// An empty pager returns false, so waiting on it cannot pass before any page is created.
		return pager.getChildCount() > 0;
	}

	// The drawer row with this title, clicked
	private static void clickDrawer(MainActivity main, int title) throws Exception {
		// The idle lets the section change triggered by the click finish before the caller
		// inspects the screen.
		drawerRow(main, title).performClick();
		idle(500);
	}

	// Every text on the screen
	private static String screen(View root) {
		StringBuilder text = new StringBuilder();
		for (TextView view : views(root, TextView.class)) {
			// Each text is followed by a newline, so a contains check cannot match across two
			// views.
			text.append(view.getText()).append('\n');
		}
		return text.toString();
	}

	@Test
	public void localPicturesFillSlotsThenGrid() throws Exception {
		MainActivity activity = open(1);
		// The four fixed slots are filled first, and only the remaining picture, titled Reception,
		// goes to the grid.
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
		// Opening the first album replaces the album grid with its picture grid, read by id after
		// the idle.
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		idle(300);
		GridView pictures = find(activity, R.id.gridView);
		assertEquals(3, pictures.getAdapter().getCount());
		// Tapping the second of the album's three pictures must open the full-screen pager on the
		// same index, 1.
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
		// The site's answer is split on '#' and passed as the picturesData extra; from this data
		// the pager must build two pages.
		String[] data = get("utils/getimagesfromweb.php?album=3").split("#");
		PicturesSlidePagerActivity slides = Robolectric.buildActivity(PicturesSlidePagerActivity.class,
				new Intent(app, PicturesSlidePagerActivity.class).putExtra("picturesData", data).putExtra("position", 1)).setup().get();
		ViewPager pager = find(slides, R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(waitFor(() -> allPictures(pager)));
		assertEquals(1, pager.getCurrentItem());
		// Back first moves from page 1 to page 0 without finishing, and only the second Back, on
		// page 0, finishes.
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
		// Category 0 lists two products; tapping the second opens its detail with its title and
		// price.
		tap(products, 1);
		assertEquals("ShowProductChildren", prefs.getString("actualsection", ""));
		assertEquals("PROTEIN SHAKE, PACK OF 10", text(find(activity, R.id.tv_title)));
		assertEquals("20.00", text(find(activity, R.id.tv_price)));
	}

	/** A speciality row rebound from one without a picture to one with it shows the picture. */
	@Test
	public void reboundSpecialityRowShowsItsPicture() throws Exception {
		download();
		exec("UPDATE Speciality SET imagebase64 = '' WHERE idweb = '2'");
		RecyclerView list = view(main(5), GetSpeciality.class, R.id.recycler_view);
		// The row whose image was cleared hides its image view, and the card rebound from it to
		// row 0 must show it again.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_speciality).getVisibility());
		assertEquals(View.VISIBLE, recycled(list, 1, 0).findViewById(R.id.iv_speciality).getVisibility());
	}

	@Test
	public void listsPrintDayMonthYear() throws Exception {
		asAnn();
		MainActivity activity = main(4);
		View root = activity.getWindow().getDecorView();
		// Dates in the events, my-activity and booking lists are printed as day-month-year with
		// dashes.
		assertTrue(screen(root).contains("14-03-2026"));
		clickDrawer(activity, R.string.title_section2);
		assertTrue(screen(root).contains("12-01-2026"));
		clickDrawer(activity, R.string.title_section7);
		String booking = screen(root);
		assertTrue(booking, booking.contains("05-02-2026"));
		// A booking row shows the responded label followed by the date of the answer.
		assertTrue(booking, booking.contains(app.getString(R.string.responded) + " 03-02-2026"));
	}

	/** A recycled event row shows the image, title, link and tap-through of the event it is bound to. */
	@Test
	public void recycledEventRowShowsItsOwnEvent() throws Exception {
		download();
		exec("UPDATE Events SET imagebase64 = '' WHERE idweb = '2'");
		RecyclerView list = view(startMain(section(4)), GetEvents.class, R.id.recycler_view);
		View marathon = recycled(list, 1, 0);
		for (int id : new int[] {R.id.iv_events, R.id.tv_eventtitleinimage, R.id.tv_link}) {
			assertEquals(View.VISIBLE, marathon.findViewById(id).getVisibility());
		}
		View openDay = recycled(list, 0, 1);
		assertEquals(View.VISIBLE, openDay.findViewById(R.id.tv_eventtitle).getVisibility());
		// performClick returns false when no click listener runs, so the card rebound to this
		// event must not open anything.
		assertFalse(openDay.findViewById(R.id.ll_event).performClick());
	}

	@Test
	public void shareFromDrawerAndMenuOpensChooser() throws Exception {
		MainActivity activity = open(1);
		// The drawer's share row sets section ShareApp and starts a chooser, and the toolbar share
		// item must start the same chooser.
		clickDrawer(activity, R.string.title_sectiongetapp);
		assertEquals("ShareApp", prefs.getString("actualsection", ""));
		assertShared(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity).clickMenuItem(R.id.share);
		assertShared(shadowOf(activity).getNextStartedActivity());
	}

	private void assertShared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT, and its text must contain the app
		// store link string.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_googleplay)));
	}
}
