// Stand-in for the navigation drawer library, which no registry serves: only the members this app calls.
package it.neokree.materialnavigationdrawer.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the drawer: the icon (text in the icon font), the title and a badge. The target is a
 * Fragment, an Intent or a MaterialSectionListener.
 */
public class MaterialSection {

	private final String title;
	private final Object target;
	private final LinearLayout view;
	private final TextView text;
	private final TextView badge;
	private final float density;

	public MaterialSection(Context context, Typeface iconFont, String title, String icon, int iconSize, int iconColor, Object target) {
		this.title = title;
		this.target = target;
		density = context.getResources().getDisplayMetrics().density;

		view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setMinimumHeight(dp(48));
		view.setPadding(dp(16), 0, dp(16), 0);

		TextView iconView = new TextView(context);
		iconView.setTypeface(iconFont);
		iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
		iconView.setTextColor(iconColor);
		iconView.setGravity(Gravity.CENTER);
		iconView.setMinWidth(iconSize);
		iconView.setText(icon);
		view.addView(iconView);

		text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(0xDE000000);
		text.setText(title);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = dp(16);
		view.addView(text, params);

		badge = new TextView(context);
		badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		badge.setTextColor(Color.WHITE);
		badge.setPadding(dp(6), dp(2), dp(6), dp(2));
		badge.setVisibility(View.GONE);
		view.addView(badge);
	}

	public MaterialSection setSectionColor(int color) {
		text.setTextColor(color);
		return this;
	}

	public void setNotifications(int count, int color) {
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dp(10));
		background.setColor(color);
		badge.setBackground(background);
		badge.setText(String.valueOf(count));
		badge.setVisibility(View.VISIBLE);
	}

	public Fragment getTargetFragment() {
		return target instanceof Fragment ? (Fragment) target : null;
	}

	public String getTitle() {
		return title;
	}

	public Object getTarget() {
		return target;
	}

	public View getView() {
		return view;
	}

	private int dp(int value) {
		return (int) (value * density);
	}
}
