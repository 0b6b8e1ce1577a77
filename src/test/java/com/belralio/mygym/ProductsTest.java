package com.belralio.mygym;

import static org.junit.Assert.assertEquals;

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
		assertEquals("20.00", query("SELECT price FROM Productsfromofert WHERE idweb = '3'"));
	}
}
