package com.belralio.mygym;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belralio.mygym.sections.GetCategoryProducts;
import com.belralio.mygym.sections.GetProducts;
import com.belralio.mygym.sections.GetSpeciality;
import com.belralio.mygym.sections.ShowProductChildren;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ProductsTest extends GymFlow {

	@Before
	public void content() throws Exception {
		download();
	}

	/** Tapping a category downloads its products and lists them. */
	@Test
	public void categoryListsItsDownloadedProducts() throws Exception {
		MainActivity main = main(6);
		tap(shown(main, GetCategoryProducts.class).getView().findViewById(R.id.recycler_view), 0);
		RecyclerView list = shown(main, GetProducts.class).getView().findViewById(R.id.rv_productslist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		assertEquals(List.of("WHEY PROTEIN 1 KG", "PROTEIN SHAKE, PACK OF 10"), texts(list, R.id.tv_title));
		assertEquals("2", query("SELECT count(*) FROM Products WHERE category = '1'"));
	}

	/** A speciality's shopping link downloads its linked product and shows it. */
	@Test
	public void specialityOpensItsLinkedProduct() throws Exception {
		MainActivity main = main(5);
		RecyclerView list = shown(main, GetSpeciality.class).getView().findViewById(R.id.recycler_view);
		row(list, 0).findViewById(R.id.tv_shopping).performClick();
		View product = shown(main, ShowProductChildren.class).getView();
		assertEquals("PROTEIN SHAKE, PACK OF 10", ((TextView) product.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("20.00", query("SELECT price FROM Productsfromofert WHERE idweb = '3'"));
	}

	// A finger's tap on the row at that position
	private static void tap(RecyclerView list, int position) {
		if (list.getChildCount() == 0) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
