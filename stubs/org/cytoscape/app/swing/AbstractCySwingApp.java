// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.app.swing;

import org.cytoscape.app.AbstractCyApp;

public abstract class AbstractCySwingApp extends AbstractCyApp {
    protected final CySwingAppAdapter swingAdapter;

    public AbstractCySwingApp(CySwingAppAdapter swingAdapter) {
        super(swingAdapter);
        this.swingAdapter = swingAdapter;
    }
}
