// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.app;

import org.cytoscape.application.CyApplicationManager;

public interface CyAppAdapter {
    CyApplicationManager getCyApplicationManager();
}
