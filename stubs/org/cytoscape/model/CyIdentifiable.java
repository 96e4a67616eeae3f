// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.model;

public interface CyIdentifiable {
    Long getSUID();
}
