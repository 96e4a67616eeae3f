// Stand-in for the Cytoscape desktop's network model, not a rebuild of it: a plain in-memory
// CyNetwork built from column names and edge rows, for the stand-in host and the tests.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;

public class MemoryNetwork implements CyNetwork {
    private static long lastSuid;

    private final Long suid = ++lastSuid;
    private final Map<String, CyNode> nodes = new LinkedHashMap<String, CyNode>();
    private final List<CyEdge> edges = new ArrayList<CyEdge>();
    private final Table nodeTable = new Table();
    private final Table edgeTable = new Table();
    private final Row row;

    /**
     * The first two values of each row are the source and target node names; the others are
     * the values of the edge columns named by columns[2], columns[3], ...
     */
    public MemoryNetwork(String name, List<String> columns, List<Object[]> edgeRows) {
        row = new Row(suid);
        row.values.put(NAME, name);
        for (Object[] values : edgeRows) {
            CyNode source = node((String) values[0]);
            CyNode target = node((String) values[1]);
            Long edgeSuid = ++lastSuid;
            edges.add(new CyEdge() {
                public Long getSUID() { return edgeSuid; }
                public CyNode getSource() { return source; }
                public CyNode getTarget() { return target; }
            });
            Row edgeRow = edgeTable.add(new Row(edgeSuid));
            for (int i = 2; i < values.length; i++) {
                edgeRow.values.put(columns.get(i), values[i]);
            }
        }
    }

    /** Loads a tab-separated file whose first line names the columns; its values are Strings. */
    public static MemoryNetwork load(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath());
        List<Object[]> rows = lines.subList(1, lines.size()).stream()
                .filter(line -> !line.isEmpty()).map(line -> line.split("\t", -1))
                .collect(Collectors.toList());
        return new MemoryNetwork(file.getName(), Arrays.asList(lines.get(0).split("\t")), rows);
    }

    private CyNode node(String name) {
        return nodes.computeIfAbsent(name, key -> {
            Long nodeSuid = ++lastSuid;
            Row nodeRow = nodeTable.add(new Row(nodeSuid));
            nodeRow.values.put(NAME, name);
            nodeRow.values.put("shared name", name);
            return () -> nodeSuid;
        });
    }

    /** The host's application manager, whose current network view shows this network. */
    public CyApplicationManager asCurrent() {
        Long viewSuid = ++lastSuid;
        CyNetworkView view = new CyNetworkView() {
            public Long getSUID() { return viewSuid; }
            public CyNetwork getModel() { return MemoryNetwork.this; }
        };
        return () -> view;
    }

    public Long getSUID() { return suid; }
    public List<CyNode> getNodeList() { return new ArrayList<CyNode>(nodes.values()); }
    public List<CyEdge> getEdgeList() { return new ArrayList<CyEdge>(edges); }
    public CyTable getDefaultNodeTable() { return nodeTable; }
    public CyTable getDefaultEdgeTable() { return edgeTable; }

    /**
     * Only the network's own row is found here. For a node or an edge this stub gives null, unlike
     * Cytoscape, where getRow also returns the row of a node or edge of the network.
     */
    public CyRow getRow(CyIdentifiable entry) {
        return entry == this ? row : null;
    }

    private static class Row implements CyRow {
        final Map<String, Object> values = new LinkedHashMap<String, Object>();

        Row(Long suid) {
            values.put("SUID", suid);
        }

        public <T> T get(String columnName, Class<? extends T> type) {
            return type.cast(values.get(columnName));
        }

        public Map<String, Object> getAllValues() {
            return Collections.unmodifiableMap(values);
        }
    }

    private static class Table implements CyTable {
        final List<Row> rows = new ArrayList<Row>();

        Row add(Row row) {
            rows.add(row);
            return row;
        }

        public Collection<CyRow> getMatchingRows(String columnName, Object value) {
            return rows.stream().filter(row -> Objects.equals(row.values.get(columnName), value))
                    .collect(Collectors.toList());
        }
    }
}
