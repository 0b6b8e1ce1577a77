// Stand-in for the navigation drawer library, which no registry serves: only the members this app calls.
package it.neokree.materialnavigationdrawer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

/**
 * Activity with a DrawerLayout: the content frame shows the sections' fragments, the drawer lists
 * the account and the sections that the subclass adds in init. A child screen is kept on the back
 * stack, so Back and the home arrow return to its section.
 */
public abstract class MaterialNavigationDrawer extends ActionBarActivity {

	// Outside the range of resource ids, so it never clashes with the app's ids
	private static final int CONTENT_ID = 0x00ff0001;
	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

	private DrawerLayout layout;
	private ScrollView drawer;
	private LinearLayout list;
	private Typeface iconFont;
	private DrawerArrowDrawable toggle;
	private boolean arrowAnimation;
	private int upIndicator;
	private String sectionTitle;

	public abstract void init(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iconFont = Typeface.createFromAsset(getAssets(), "mybitacoras.ttf");

		layout = new DrawerLayout(this);
		FrameLayout content = new FrameLayout(this);
		content.setId(CONTENT_ID);
		layout.addView(content, new DrawerLayout.LayoutParams(MATCH, MATCH));

		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		drawer = new ScrollView(this);
		drawer.setBackgroundColor(Color.WHITE);
		drawer.setClickable(true);
		drawer.addView(list);
		int width = Math.min(getResources().getDisplayMetrics().widthPixels - dp(56), dp(320));
		layout.addView(drawer, new DrawerLayout.LayoutParams(width, MATCH, Gravity.START));
		setContentView(layout);

		ActionBar actionBar = getSupportActionBar();
		toggle = new DrawerArrowDrawable(actionBar.getThemedContext());
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(toggle);
		layout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				if (arrowAnimation) {
					toggle.setProgress(slideOffset);
				}
			}
		});
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				refreshActionBar();
			}
		});

		init(savedInstanceState);
	}

	public MaterialSection newSection(String title, String icon, int iconSize, int iconColor, Fragment target) {
		return new MaterialSection(this, iconFont, title, icon, iconSize, iconColor, target);
	}

	public MaterialSection newSection(String title, String icon, int iconSize, int iconColor, Intent target) {
		return new MaterialSection(this, iconFont, title, icon, iconSize, iconColor, target);
	}

	public MaterialSection newSection(String title, String icon, int iconSize, int iconColor, MaterialSectionListener target) {
		return new MaterialSection(this, iconFont, title, icon, iconSize, iconColor, target);
	}

	public void addAccount(MaterialAccount account) {
		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.BOTTOM);
		header.setMinimumHeight(dp(160));
		header.setPadding(dp(16), dp(16), dp(16), dp(8));
		header.setBackground(account.getBackground());

		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		photo.setImageDrawable(account.getPhoto());
		header.addView(photo, new LinearLayout.LayoutParams(dp(64), dp(64)));
		header.addView(headerText(account.getTitle(), Typeface.DEFAULT_BOLD));
		header.addView(headerText(account.getSubTitle(), Typeface.DEFAULT));
		list.addView(header, 0);
	}

	private TextView headerText(String text, Typeface typeface) {
		TextView view = new TextView(this);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setTextColor(Color.WHITE);
		view.setTypeface(typeface);
		view.setText(text);
		return view;
	}

	public void addSection(final MaterialSection section) {
		section.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.closeDrawer(drawer);
				Object target = section.getTarget();
				if (target instanceof Fragment) {
					setFragment((Fragment) target, section.getTitle());
				} else if (target instanceof Intent) {
					startActivity((Intent) target);
				} else {
					((MaterialSectionListener) target).onClick(section);
				}
			}
		});
		list.addView(section.getView());
	}

	public void addDivisor() {
		View divisor = new View(this);
		divisor.setBackgroundColor(0x1F000000);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH, dp(1));
		params.topMargin = dp(8);
		params.bottomMargin = dp(8);
		list.addView(divisor, params);
	}

	/**
	 * Shows the fragment as the section's content, leaving any child screen. The same instance may
	 * come again: if it is already shown it stays.
	 */
	public void setFragment(Fragment fragment, String title) {
		sectionTitle = title;
		FragmentManager manager = getSupportFragmentManager();
		manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (manager.findFragmentById(CONTENT_ID) != fragment) {
			manager.beginTransaction().replace(CONTENT_ID, fragment).commitNow();
		}
		refreshActionBar();
	}

	/**
	 * Shows a child screen on the back stack, so Back returns to the screen under it.
	 */
	public void setFragmentChild(Fragment fragment, String title) {
		getSupportFragmentManager().beginTransaction().replace(CONTENT_ID, fragment)
				.setBreadCrumbTitle(title).addToBackStack(null).commit();
	}

	public void allowArrowAnimation() {
		arrowAnimation = true;
	}

	/**
	 * The indicator of the home button on child screens; on a section it opens the drawer.
	 */
	public void setHomeAsUpIndicator(int resId) {
		upIndicator = resId;
		refreshActionBar();
	}

	/**
	 * Called when the home arrow of a child screen is tapped, before going back.
	 */
	public void onHomeAsUpSelected() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				onHomeAsUpSelected();
				getSupportFragmentManager().popBackStack();
			} else if (layout.isDrawerOpen(drawer)) {
				layout.closeDrawer(drawer);
			} else {
				layout.openDrawer(drawer);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void refreshActionBar() {
		FragmentManager manager = getSupportFragmentManager();
		int children = manager.getBackStackEntryCount();
		if (children == 0) {
			getSupportActionBar().setHomeAsUpIndicator(toggle);
			setTitle(sectionTitle);
		} else {
			getSupportActionBar().setHomeAsUpIndicator(upIndicator);
			setTitle(manager.getBackStackEntryAt(children - 1).getBreadCrumbTitle());
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
