// Stand-in for the navigation drawer library, which no registry serves: only the members this app calls.
package it.neokree.materialnavigationdrawer.elements.listeners;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public interface MaterialSectionListener {

	void onClick(MaterialSection section);
}
