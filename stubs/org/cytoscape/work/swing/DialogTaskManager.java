// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.work.swing;

import java.awt.Window;

import javax.swing.JDialog;

import org.cytoscape.work.TaskManager;

public interface DialogTaskManager extends TaskManager<JDialog, Window> {
}
