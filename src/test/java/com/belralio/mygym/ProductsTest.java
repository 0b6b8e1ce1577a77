/*
 * Robolectric tests of the shop screens, each starting after a download of the site content so the
 * stored tables are filled. Each test opens MainActivity on a section number, taps rows of the
 * speciality, category and product lists, and checks the shown text, the stored rows and the
 * adapter counts. Product lists fill after their own download, so the checks wait for the adapter
 * to appear and reach the expected count. One test stops the site halfway, so the second visit has
 * to show the rows stored by the first.
 */
package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belralio.mygym.sections.GetCategoryProducts;
import com.belralio.mygym.sections.GetProducts;
import com.belralio.mygym.sections.GetSpeciality;
import com.belralio.mygym.sections.ShowProductChildren;

import org.junit.Before;
import org.junit.Test;

public class ProductsTest extends GymFlow {

	@Before
	public void content() throws Exception {
		download();
	}

	/** A speciality's shopping link downloads its linked product and shows it. */
	@Test
	public void specialityOpensItsLinkedProduct() throws Exception {
		MainActivity main = main(5);
		row(view(main, GetSpeciality.class, R.id.recycler_view), 0).findViewById(R.id.tv_shopping).performClick();
		assertEquals("PROTEIN SHAKE, PACK OF 10", text(view(main, ShowProductChildren.class, R.id.tv_title)));
		// The tap also stores the linked product in Productsfromofert, so the price is checked in
		// the database as well as on screen.
		assertEquals("20.00", query("SELECT price FROM Productsfromofert WHERE idweb = '3'"));
	}

	/** A category's stored products still show when its download fails. */
	@Test
	public void categoryShowsStoredProductsWhenSiteFails() throws Exception {
		MainActivity main = main(6);
		tap(view(main, GetCategoryProducts.class, R.id.recycler_view), 0);
		RecyclerView downloaded = view(main, GetProducts.class, R.id.rv_productslist);
		// The adapter is null until the download for this category ends; category 0 holds two
		// products.
		assertTrue(waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getItemCount() == 2));
		main.onBackPressed();
		idle(300);
		// With the site stopped the next download fails, so the same count of two can only come
		// from the rows stored by the first visit.
		site.stop();
		tap(view(main, GetCategoryProducts.class, R.id.recycler_view), 0);
		RecyclerView stored = view(main, GetProducts.class, R.id.rv_productslist);
		assertTrue(waitFor(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() == 2));
	}

	/** A recycled card that showed no image shows the image of the category or product it is bound to. */
	@Test
	public void recycledCardsShowTheirImages() throws Exception {
		// Clearing one category's stored image gives a card with no image, which the check below
		// needs to see rebound to a row that has one.
		exec("UPDATE Categoryproducts SET imagebase64 = '' WHERE idweb = '2'");
		MainActivity main = main(6);
		RecyclerView categories = view(main, GetCategoryProducts.class, R.id.recycler_view);
		assertEquals(View.VISIBLE, recycled(categories, 1, 0).findViewById(R.id.iv_category).getVisibility());
		tap(categories, 0);
		RecyclerView products = view(main, GetProducts.class, R.id.rv_productslist);
		assertTrue(waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2));
		assertEquals(View.VISIBLE, recycled(products, 1, 0).findViewById(R.id.iv_product).getVisibility());
	}
}
