// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

public abstract class AbstractCyAction extends AbstractAction implements CyAction {
    private String preferredMenu;

    public AbstractCyAction(String name) {
        super(name);
    }

    public void setPreferredMenu(String menu) {
        preferredMenu = menu;
    }

    public String getPreferredMenu() {
        return preferredMenu;
    }
}
