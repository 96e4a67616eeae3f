// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.model;

import java.util.Collection;

public interface CyTable {
    Collection<CyRow> getMatchingRows(String columnName, Object value);
}
