// Stand-in for the tabs library, which no registry serves: only the members this app calls.
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs that scrolls when they don't fit. Tapping a tab selects it and calls its listener;
 * setSelectedNavigationItem only moves the selection.
 */
public class MaterialTabHost extends HorizontalScrollView {

	private final LinearLayout row;
	private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();
	private int selected;

	public MaterialTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		if (getBackground() == null) {
			TypedValue primary = new TypedValue();
			context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true);
			setBackgroundColor(primary.data);
		}
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public MaterialTab newTab() {
		return new MaterialTab(getContext());
	}

	public void addTab(final MaterialTab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
		tab.setActive(tab.position == selected);
		tab.view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tab.position == selected) {
					tab.listener.onTabReselected(tab);
					return;
				}
				MaterialTab previous = tabs.get(selected);
				setSelectedNavigationItem(tab.position);
				previous.listener.onTabUnselected(previous);
				tab.listener.onTabSelected(tab);
			}
		});
		row.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
	}

	public void setSelectedNavigationItem(int position) {
		selected = position;
		for (MaterialTab tab : tabs) {
			tab.setActive(tab.position == position);
		}
		View view = tabs.get(position).view;
		smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
	}
}
