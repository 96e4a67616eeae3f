// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.work;

public interface Task {
    void run(TaskMonitor taskMonitor) throws Exception;
}
