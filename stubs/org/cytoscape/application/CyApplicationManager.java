// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.application;

import org.cytoscape.view.model.CyNetworkView;

public interface CyApplicationManager {
    CyNetworkView getCurrentNetworkView();
}
