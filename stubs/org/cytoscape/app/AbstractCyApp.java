// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.app;

public abstract class AbstractCyApp {
    protected CyAppAdapter adapter;

    public AbstractCyApp(CyAppAdapter adapter) {
        this.adapter = adapter;
    }
}
