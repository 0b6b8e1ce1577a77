package com.belralio.mygym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyActivityTest extends GymFlow {

	private MainActivity main;

	@Before
	public void ann() throws Exception {
		asAnn();
		main = main(2);
	}

	/** The form's answers are saved, sent, and come back from the site in the next download. */
	@Test
	public void formSavedAndSent() throws Exception {
		View page = myActivity(main, 0);
		((EditText) page.findViewById(6)).setText("80");
		((CheckBox) page.findViewById(8)).setChecked(true);
		page.findViewById(R.id.bt_sendform).performClick();
		String form = "5||6||Weight today (kg)||80##5||7||How did it feel?||Fine##6||8||I did the stretching||1##";
		assertEquals(form, query("SELECT historyform FROM MyActivity WHERE idweb = '1'"));
		assertTrue(siteHas("utils/getdataMyActivity.php?iduser=1", "80%23%23"));
		download();
		assertEquals(form, query("SELECT historyform FROM MyActivity WHERE idweb = '1'"));
	}

	/** The message to the trainer's PC: a page without a code sends after one with a code; a wrong code refuses, the right one sends. */
	@Test
	public void messageToPc() throws Exception {
		myActivity(main, 1);
		main.onBackPressed();
		List<View> block = withId(myActivity(main, 0), 10);
		((EditText) block.get(0)).setText("Squats done");
		block.get(1).performClick();
		assertTrue(siteHas("setmessagetopc.php", "Squats done"));
		assertTrue(note("Squats done").contains("\nidactivity = 1\n"));

		main.onBackPressed();
		block = withId(myActivity(main, 1), 3);
		((EditText) block.get(0)).setText("0000");
		((EditText) block.get(1)).setText("When is my next check?");
		block.get(2).performClick();
		assertEquals(main.getString(R.string.errocode), ShadowToast.getTextOfLatestToast());
		assertFalse(get("setmessagetopc.php").contains("When is my next check?"));
		((EditText) block.get(0)).setText("1234");
		block.get(2).performClick();
		assertTrue(siteHas("setmessagetopc.php", "When is my next check?"));
		assertTrue(note("When is my next check?").contains("\nidactivity = 2\n"));
	}

	/** A message block with only its activity id, and a saved answer without fields, leave the rest of the page. */
	@Test
	public void pageSkipsShortBlockAndAnswer() throws Exception {
		exec("UPDATE MyActivity SET activityhistory = activityhistory || '@@@@7%%%%1', historyform = 'done##5||6||Weight today (kg)||80##' WHERE idweb = '1'");
		View page = myActivity(main, 0);
		assertEquals("80", text(page.findViewById(6)));
	}

	// The message the trainer's PC reads with that text
	private static String note(String text) throws Exception {
		for (String note : get("setmessagetopc.php").split("\n\n")) {
			if (("\n" + note + "\n").contains("\ndescription = " + text + "\n")) {
				return "\n" + note + "\n";
			}
		}
		return "";
	}
}
