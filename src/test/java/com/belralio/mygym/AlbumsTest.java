/*
 * Robolectric tests of the album pages, run as Ann with MainActivity opened at section 3, where
 * the GetAlbums grid shows. Each test drives that grid or a list built from its items, then reads
 * the ShowPictures page that opens. The upload test follows the intents that AddPicture starts and
 * ends in a restarted MainActivity. The helpers open an album by its grid position and list the
 * picture titles a page shows.
 */
package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.belralio.mygym.adapters.ItemAlbums;
import com.belralio.mygym.adapters.ItemAlbumsAdapterRec;
import com.belralio.mygym.adapters.ItemPictures;
import com.belralio.mygym.sections.AddPicture;
import com.belralio.mygym.sections.GetAlbums;
import com.belralio.mygym.sections.ShowPictures;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AlbumsTest extends GymFlow {

	/**
	 * Replaced by the activity that the upload test restarts after saving.
	 */
	private MainActivity main;

	@Before
	public void ann() throws Exception {
		asAnn();
		main = main(3);
	}

	/** A picture picked in the gallery is uploaded to the members' album, which then lists it. */
	@Test
	public void uploadPictureToMembersAlbum() throws Exception {
		album(1).findViewById(R.id.fab_addimage).performClick();
		// Robolectric only records started activities, so AddPicture is built from the intent that
		// the button click queued.
		AddPicture add = Robolectric.buildActivity(AddPicture.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Creates the MyGym/images folder under external storage before the save.
		new File(Environment.getExternalStorageDirectory(), "MyGym/images").mkdirs();
		File png = new File(app.getCacheDir(), "picked.png");
		// A blank 40×30 PNG stands in for the image picked in the gallery.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		add.findViewById(R.id.btgallery).performClick();
		ShadowActivity shadow = shadowOf(add);
		// Answers the gallery request with RESULT_OK and the file's Uri.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// Drops the activity queued before saving, so the wait below catches only the one started
		// by bt_save.
		shadow.getNextStartedActivity();
		add.findViewById(R.id.bt_save).performClick();
		// A one-slot array lets the lambda keep the intent it polled.
		Intent[] next = {null};
		assertTrue(waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null));

		main = startMain(next[0]);
		List<String> pictures = pictures(shown(main, ShowPictures.class).getView());
		assertEquals(List.of("members1.png", "members2.png"), pictures.subList(0, 2));
		// The new upload follows the two existing pictures, named fromapp_ plus digits.
		assertTrue(pictures.get(2), pictures.get(2).matches("fromapp_\\d+\\.png"));
		assertEquals(3, pictures.size());
	}

	/** The site's late answer for one album, after its page stopped waiting, does not show as the next album's pictures. */
	@Test
	public void lateAnswerIsNotNextAlbumsPictures() throws Exception {
		// Album 0 opens while the test holds the site object's lock, which is released as album(0)
		// returns. The idle and the back press then leave that page before album 1 opens.
		synchronized (site) {
			album(0);
		}
		idle(1000);
		main.onBackPressed();
		assertEquals(List.of("members1.png", "members2.png"), pictures(album(1)));
	}

	/** A grid cell recycled from the members' album shows no add-picture marks on another album. */
	@Test
	public void recycledAlbumCellShowsOnlyItsOwnMarks() throws Exception {
		GridView albums = view(main, GetAlbums.class, R.id.gridViewAlbums);
		// The cell made for position 1 is passed back as convertView for position 0, as a grid
		// reuses cells.
		View races = albums.getAdapter().getView(0, albums.getAdapter().getView(1, null, albums), albums);
		assertEquals(View.GONE, races.findViewById(R.id.tv_addimage).getVisibility());
		assertEquals(View.GONE, races.findViewById(R.id.tv_boxrounded).getVisibility());
	}

	/** Tapping a row of the albums' recycler list opens that album's pictures. */
	@Test
	public void albumRowTapOpensItsPictures() throws Exception {
		GridView albums = view(main, GetAlbums.class, R.id.gridViewAlbums);
		// The grid adapter's items feed the recycler adapter, so row 1 is the grid's second album.
		ArrayList<ItemAlbums> items = new ArrayList<>();
		for (int i = 0; i < albums.getAdapter().getCount(); i++) {
			items.add((ItemAlbums) albums.getAdapter().getItem(i));
		}
		RecyclerView list = new RecyclerView(main);
		list.setLayoutManager(new LinearLayoutManager(main));
		list.setAdapter(new ItemAlbumsAdapterRec(main, items));
		row(list, 1).performClick();
		assertEquals("3", shown(main, ShowPictures.class).getArguments().getString("albumidweb"));
	}

	// The pictures page of the album at that position of the grid
	private View album(int position) throws InterruptedException {
		GridView albums = view(main, GetAlbums.class, R.id.gridViewAlbums);
		// The item click gets a freshly made cell, with the position serving as both position and
		// id.
		albums.performItemClick(albums.getAdapter().getView(position, null, albums), position, position);
		return shown(main, ShowPictures.class).getView();
	}

	/**
	 * Titles of the page's grid items in adapter order.
	 */
	private static List<String> pictures(View page) {
		GridView grid = page.findViewById(R.id.gridView);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((ItemPictures) grid.getAdapter().getItem(i)).getTitlePictures());
		}
		return names;
	}
}
