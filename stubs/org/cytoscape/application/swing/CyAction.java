// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.application.swing;

import javax.swing.Action;

public interface CyAction extends Action {
    void setPreferredMenu(String menu);

    String getPreferredMenu();
}
