import edu.uci.ics.jung.graph.DirectedSparseGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.work.TaskMonitor;

/**
 * Counts the 22 signed triplet motifs of a graph, and the same over random networks whose edges
 * are those of the graph with their signs dealt out again.
 */
public class CountTerns {

    public static final List<String> MOTIFS = Arrays.asList(
            "FFL+++", "FFL++-", "FFL+-+", "FFL+--", "FFL-++", "FFL-+-", "FFL--+", "FFL---",
            "FBL+++", "FBL++-", "FBL+--", "FBL---",
            "CAS++", "CAS+-", "CAS-+", "CAS--",
            "DIV++", "DIV+-", "DIV--",
            "CON++", "CON+-", "CON--");

    // the orders in which the vertices of a triplet are tried as a, b, c
    private static final int[][] ORDERS = {{0, 1, 2}, {2, 1, 0}, {1, 0, 2}, {1, 2, 0}, {0, 2, 1}, {2, 0, 1}};

    private StringBuilder motifsTable = new StringBuilder("Motif\tNode A\tNode B\tNode C\n");

    /**
     * @return tab-separated rows: the motif names, the counts in the graph, an empty row, and
     * the mean and standard deviation of the counts over the random networks
     */
    public String countTerns(DirectedSparseGraph<String, MyLink> graph, int iterations, TaskMonitor tm) {
        Map<MyLink, Short> signs = new HashMap<MyLink, Short>();
        List<Short> randomSigns = new ArrayList<Short>();
        for (MyLink edge : graph.getEdges()) {
            signs.put(edge, edge.getSign());
            randomSigns.add(edge.getSign());
        }
        int[] counts = count(graph, signs, motifsTable);

        double[] sum = new double[MOTIFS.size()];
        double[] sumSquares = new double[MOTIFS.size()];
        for (int i = 0; i < iterations; i++) {
            tm.setStatusMessage("Random network " + (i + 1) + " of " + iterations);
            tm.setProgress((double) i / iterations);
            Collections.shuffle(randomSigns);
            int k = 0;
            for (MyLink edge : graph.getEdges()) {
                signs.put(edge, randomSigns.get(k++));
            }
            int[] randomCounts = count(graph, signs, null);
            for (int j = 0; j < sum.length; j++) {
                sum[j] += randomCounts[j];
                sumSquares[j] += (double) randomCounts[j] * randomCounts[j];
            }
        }

        StringBuilder network = new StringBuilder("Network");
        StringBuilder mean = new StringBuilder("Random mean");
        StringBuilder sd = new StringBuilder("Random SD");
        for (int j = 0; j < sum.length; j++) {
            double m = sum[j] / iterations;
            network.append("\t").append(counts[j]);
            mean.append("\t").append(m);
            sd.append("\t").append(Math.sqrt(Math.max(0, sumSquares[j] / iterations - m * m)));
        }
        return "Motif\t" + String.join("\t", MOTIFS) + "\n" + network + "\n\n" + mean + "\n" + sd + "\n";
    }

    /**
     * @return one row for each triplet counted in the graph given to countTerns: its motif and
     * its vertices a, b, c
     */
    public String getMotifsTable() {
        return motifsTable.toString();
    }

    /**
     * Counts the motifs of the graph with the given edge signs, adding a row for each triplet to
     * table unless it is null. A triplet is found from each pair of neighbours of a vertex b: a
     * linear one only from its middle vertex, a closed one only from its first vertex by name.
     */
    private int[] count(DirectedSparseGraph<String, MyLink> graph, Map<MyLink, Short> signs, StringBuilder table) {
        int[] counts = new int[MOTIFS.size()];
        for (String b : graph.getVertices()) {
            List<String> neighbors = new ArrayList<String>(graph.getNeighbors(b));
            neighbors.remove(b);
            Collections.sort(neighbors);
            for (int i = 0; i < neighbors.size(); i++) {
                for (int j = i + 1; j < neighbors.size(); j++) {
                    String[] triplet = {neighbors.get(i), b, neighbors.get(j)};
                    if (graph.isNeighbor(triplet[0], triplet[2]) && b.compareTo(triplet[0]) > 0) continue;
                    // s[x][y]: the sign of the edge from triplet[x] to triplet[y], 0 when there is none
                    int[][] s = new int[3][3];
                    boolean signed = true;
                    for (int x = 0; x < 3; x++) {
                        for (int y = 0; y < 3; y++) {
                            MyLink edge = x == y ? null : graph.findEdge(triplet[x], triplet[y]);
                            if (edge == null) continue;
                            s[x][y] = signs.get(edge);
                            if (s[x][y] == 0 || graph.findEdge(triplet[y], triplet[x]) != null) signed = false;
                        }
                    }
                    if (!signed) continue;
                    for (int[] o : ORDERS) {
                        String name = motif(s[o[0]][o[1]], s[o[1]][o[2]], s[o[0]][o[2]], s[o[2]][o[0]], s[o[1]][o[0]], s[o[2]][o[1]]);
                        int k = MOTIFS.indexOf(name);
                        if (k < 0) continue;
                        counts[k]++;
                        if (table != null) {
                            table.append(name).append("\t").append(triplet[o[0]]).append("\t")
                                    .append(triplet[o[1]]).append("\t").append(triplet[o[2]]).append("\n");
                        }
                        break;
                    }
                }
            }
        }
        return counts;
    }

    /**
     * The motif of vertices a, b, c from the signs of their edges (0 when there is none), or null
     * when they form none of them in this order. Names that are not in MOTIFS (such as DIV-+) are
     * the same triplet read in another order.
     */
    private static String motif(int ab, int bc, int ac, int ca, int ba, int cb) {
        if (ab != 0 && bc != 0 && ac != 0) return "FFL" + sign(ab) + sign(bc) + sign(ac);
        if (ab != 0 && bc != 0 && ca != 0) return "FBL" + sign(ab) + sign(bc) + sign(ca);
        if (ac != 0 || ca != 0) return null;
        if (ab != 0 && bc != 0) return "CAS" + sign(ab) + sign(bc);
        if (ba != 0 && bc != 0) return "DIV" + sign(ba) + sign(bc);
        if (ab != 0 && cb != 0) return "CON" + sign(ab) + sign(cb);
        return null;
    }

    private static String sign(int s) {
        return s > 0 ? "+" : "-";
    }
}
