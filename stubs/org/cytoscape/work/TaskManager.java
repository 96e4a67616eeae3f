// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.work;

public interface TaskManager<T, C> {
    void execute(TaskIterator iterator);
}
