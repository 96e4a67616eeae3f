// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.app.swing;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.work.swing.DialogTaskManager;

public interface CySwingAppAdapter extends CyAppAdapter {
    CySwingApplication getCySwingApplication();

    DialogTaskManager getDialogTaskManager();
}
