// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.view.model;

import org.cytoscape.model.CyIdentifiable;

public interface View<S> extends CyIdentifiable {
    S getModel();
}
