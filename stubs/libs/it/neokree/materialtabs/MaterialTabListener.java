// Stand-in for the tabs library, which no registry serves: only the members this app calls.
package it.neokree.materialtabs;

public interface MaterialTabListener {

	void onTabSelected(MaterialTab tab);

	void onTabReselected(MaterialTab tab);

	void onTabUnselected(MaterialTab tab);
}
