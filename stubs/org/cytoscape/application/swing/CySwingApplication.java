// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.application.swing;

public interface CySwingApplication {
    void addAction(CyAction action);
}
