// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.model;

import java.util.List;

public interface CyNetwork extends CyIdentifiable {
    String NAME = "name";

    List<CyNode> getNodeList();

    List<CyEdge> getEdgeList();

    CyTable getDefaultNodeTable();

    CyTable getDefaultEdgeTable();

    CyRow getRow(CyIdentifiable entry);
}
