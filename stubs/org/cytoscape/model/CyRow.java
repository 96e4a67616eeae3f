// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.model;

import java.util.Map;

public interface CyRow {
    <T> T get(String columnName, Class<? extends T> type);

    Map<String, Object> getAllValues();
}
