// Stand-in for the tabs library, which no registry serves: only the members this app calls.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a MaterialTabHost: its text over a line that marks the selected tab.
 */
public class MaterialTab {

	final LinearLayout view;
	int position;
	MaterialTabListener listener;
	private final TextView text;
	private final View indicator;

	MaterialTab(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setMinimumHeight((int) (48 * density));

		text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(Color.WHITE);
		text.setAllCaps(true);
		text.setGravity(Gravity.CENTER);
		text.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
		view.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		indicator = new View(context);
		indicator.setBackgroundColor(Color.WHITE);
		view.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (3 * density)));
	}

	public MaterialTab setText(CharSequence text) {
		this.text.setText(text);
		return this;
	}

	public MaterialTab setTabListener(MaterialTabListener listener) {
		this.listener = listener;
		return this;
	}

	public int getPosition() {
		return position;
	}

	void setActive(boolean active) {
		text.setAlpha(active ? 1f : 0.6f);
		indicator.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
	}
}
