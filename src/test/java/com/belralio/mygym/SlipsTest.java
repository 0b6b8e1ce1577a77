package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.belralio.mygym.sections.GetCategoryProducts;
import com.belralio.mygym.sections.GetEvents;
import com.belralio.mygym.sections.GetProducts;
import com.belralio.mygym.sections.ShowEventChild;
import com.belralio.mygym.sections.ShowProductChildren;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The slips of issue 7, each through the screens where the user meets it; slips 1 and 3 are guarded by
 * AlbumsTest.uploadPictureToMembersAlbum and BookingTest.bookEventFromList.
 */
public class SlipsTest extends GymFlow {

	@Before
	public void ann() throws Exception {
		asAnn();
	}

	@Test // 2: with a hidden activity before it, tapping an activity opens that activity's page
	public void myActivityOpensTheTappedOne() throws Exception {
		exec("UPDATE MyActivity SET hide = 1 WHERE idweb = '1'");
		MainActivity main = startMain(section(2));
		assertEquals("Nutrition", text(myActivity(main, 0).findViewById(R.id.tv_typeactivitysummary)));
	}

	@Test // 4: sharing from an event's page loads the share page of that event's idweb
	public void eventPageSharesByIdweb() throws Exception {
		MainActivity main = startMain(section(4));
		row(view(main, GetEvents.class, R.id.recycler_view), 0).findViewById(R.id.ll_event).performClick();
		idle(300);
		view(main, ShowEventChild.class, R.id.tv_share).performClick();
		WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.wv_share);
		assertEquals("http://localhost:18089/share.php?event=1&i=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test // 5: a product for sale without sharing shows the buy icon and no share icon
	public void productIconsFollowBasketAndFacebook() throws Exception {
		MainActivity main = startMain(section(6));
		tap(view(main, GetCategoryProducts.class, R.id.recycler_view), 1);
		tap(view(main, GetProducts.class, R.id.rv_productslist), 0);
		View product = shown(main, ShowProductChildren.class).getView();
		assertEquals(View.VISIBLE, product.findViewById(R.id.tv_shopping).getVisibility());
		assertEquals(View.GONE, product.findViewById(R.id.tv_share).getVisibility());
	}

	@Test // 6: with an untitled product before it, tapping a product opens that product
	public void productListOpensTheTappedOne() throws Exception {
		MainActivity main = startMain(section(6));
		tap(view(main, GetCategoryProducts.class, R.id.recycler_view), 0);
		RecyclerView products = view(main, GetProducts.class, R.id.rv_productslist);
		assertTrue(waitFor(() -> products.findViewHolderForAdapterPosition(1) != null));
		exec("UPDATE Products SET title = NULL WHERE idweb = '1'");
		main.onBackPressed();
		idle(300);
		tap(view(main, GetCategoryProducts.class, R.id.recycler_view), 0);
		tap(view(main, GetProducts.class, R.id.rv_productslist), 0);
		assertEquals("PROTEIN SHAKE, PACK OF 10", text(view(main, ShowProductChildren.class, R.id.tv_title)));
	}

	@Test // 7: the message-to-PC button sends its own field, not a later text field of the page
	public void messageToPcSendsItsOwnField() throws Exception {
		MainActivity main = startMain(section(2));
		View page = myActivity(main, 1);
		List<EditText> fields = views(page, EditText.class);
		fields.get(0).setText("1234");
		fields.get(1).setText("Can I skip dinner?");
		fields.get(2).setText("7");
		for (Button button : views(page, Button.class)) {
			if (text(button).equals("v")) {
				button.performClick();
			}
		}
		assertTrue(siteHas("setmessagetopc.php", "description = Can I skip dinner?\n"));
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
}
