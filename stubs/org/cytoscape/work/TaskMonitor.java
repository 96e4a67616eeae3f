// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.work;

public interface TaskMonitor {
    void setTitle(String title);

    void setProgress(double progress);

    void setStatusMessage(String statusMessage);
}
