// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkView extends View<CyNetwork> {
}
