/*
 * Builds small directed JUNG graphs edge by edge and checks what CountTerns returns. The first
 * test has one triplet of each linear and closed kind plus two that must be skipped. The second
 * checks that random networks whose signs are all alike reproduce the graph's own counts.
 */
import static org.junit.Assert.assertEquals;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.util.Arrays;

import org.junit.Test;

import standin.Host;
import standin.MemoryNetwork;

public class CountTernsTest {

    /**
     * The Host serves only as the TaskMonitor that countTerns reports progress to; its network is
     * empty and never read.
     */
    private final Host monitor = new Host(new MemoryNetwork("none", Arrays.asList(), Arrays.asList()));
    private final DirectedSparseGraph<String, MyLink> graph = new DirectedSparseGraph<String, MyLink>();

    private void edge(String source, String target, int sign) {
        graph.addEdge(new MyLink((short) sign), source, target, EdgeType.DIRECTED);
    }

    @Test
    public void countsEachKindOfTripletOnce() {
        edge("F1", "F2", 1);
        edge("F2", "F3", -1);
        edge("F1", "F3", 1);
        // This loop is found from B1, the first of its vertices by name. As an FBL read from B3 it
        // would be FBL+-+, and from B1 FBL-++; neither name is in MOTIFS, so it is counted as
        // FBL++- read from B2.
        edge("B1", "B2", -1);
        edge("B2", "B3", 1);
        edge("B3", "B1", 1);
        edge("C1", "C2", -1);
        edge("C2", "C3", 1);
        // Read with D1 as a, the divergence is DIV-+, which is not listed, so the next order, with
        // D3 as a, gives the DIV+- row asserted below.
        edge("D2", "D1", -1);
        edge("D2", "D3", 1);
        edge("N1", "N2", 1);
        edge("N3", "N2", 1);
        // neither a triplet with a neutral edge nor one with a pair joined both ways counts
        edge("E1", "E2", 0);
        edge("E2", "E3", 1);
        edge("P1", "P2", 1);
        edge("P2", "P1", 1);
        edge("P2", "P3", 1);
        CountTerns ct = new CountTerns();
        String[] rows = ct.countTerns(graph, 2, monitor).split("\n");

        assertEquals("Motif\t" + String.join("\t", CountTerns.MOTIFS), rows[0]);
        // The five 1s are at the indexes of FFL+-+, FBL++-, CAS-+, DIV+- and CON++, indexes 2, 9,
        // 14, 17 and 19, each shifted one field by the label.
        assertEquals("Network\t0\t0\t1\t0\t0\t0\t0\t0\t0\t1\t0\t0\t0\t0\t1\t0\t0\t1\t0\t1\t0\t0", rows[1]);
        assertEquals("", rows[2]);
        String[] motifs = ct.getMotifsTable().split("\n");
        // Only the rows after the header are sorted, because their order follows the graph's
        // vertex order.
        Arrays.sort(motifs, 1, motifs.length);
        assertEquals(Arrays.asList("Motif\tNode A\tNode B\tNode C", "CAS-+\tC1\tC2\tC3", "CON++\tN1\tN2\tN3",
                "DIV+-\tD3\tD2\tD1", "FBL++-\tB2\tB3\tB1", "FFL+-+\tF1\tF2\tF3"), Arrays.asList(motifs));
    }

    @Test
    public void randomNetworksOfOneSignMatchTheNetwork() {
        edge("A", "B", 1);
        edge("B", "C", 1);
        edge("A", "C", 1);
        edge("C", "D", 1);
        edge("E", "D", 1);
        String[] rows = new CountTerns().countTerns(graph, 5, monitor).split("\n");
        String[] network = rows[1].split("\t");
        String[] mean = rows[3].split("\t");
        String[] sd = rows[4].split("\t");
        assertEquals("Random mean", mean[0]);
        assertEquals("Random SD", sd[0]);
        // With every sign +1, shuffling cannot change any count, so each mean equals the network
        // count. The SD is sqrt(max(0, n*n - n*n)), which is 0.
        for (int j = 1; j <= 22; j++) {
            assertEquals(Double.parseDouble(network[j]), Double.parseDouble(mean[j]), 0);
            assertEquals(0, Double.parseDouble(sd[j]), 0);
        }
    }
}
