// Stand-in for the navigation drawer library, which no registry serves: only the members this app calls.
package it.neokree.materialnavigationdrawer.elements.listeners;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;

public interface MaterialAccountListener {

	void onAccountOpening(MaterialAccount account);

	void onChangeAccount(MaterialAccount newAccount);
}
