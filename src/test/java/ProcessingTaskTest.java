import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.junit.Test;

import standin.Host;
import standin.MemoryNetwork;

public class ProcessingTaskTest {

    /** The visible result dialog of the network of that name, after it is disposed. */
    private static JTabbedPane resultTabs(String networkName) {
        // The title is the only key, so each test uses its own network name. Dialogs closed by an
        // earlier call are not visible and are passed over.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible() && networkName.equals(((JDialog) window).getTitle())) {
                // Disposing before reading stops a later call with the same title from finding
                // this dialog again; its components can still be read afterwards.
                window.dispose();
                return (JTabbedPane) ((JDialog) window).getContentPane().getComponent(0);
            }
        }
        throw new AssertionError("no result dialog for " + networkName);
    }

    private static List<String> rows(JTabbedPane tabs, String tab) {
        // This expects each tab to be a JScrollPane around a JTable; any other component makes the
        // casts throw.
        JTable table = (JTable) ((JScrollPane) tabs.getComponentAt(tabs.indexOfTab(tab))).getViewport().getView();
        TableModel model = table.getModel();
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < model.getRowCount(); r++) {
            // String.valueOf turns an empty cell into the text "null", so such a cell still takes
            // its place in the joined row.
            StringBuilder row = new StringBuilder(String.valueOf(model.getValueAt(r, 0)));
            for (int c = 1; c < model.getColumnCount(); c++) {
                row.append("\t").append(model.getValueAt(r, c));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private static JTabbedPane analyse(String name, List<Object[]> edges) throws Exception {
        MemoryNetwork network = new MemoryNetwork(name, Arrays.asList("source", "target", "interaction"), edges);
        ParametersTask settings = new ParametersTask(network.asCurrent(), null);
        settings.effect = " interaction ";
        settings.positive = "T";
        settings.negative = "-";
        // Three random networks keep the run short; these tests assert no random means.
        settings.iterations = 3;
        TaskIterator iterator = new TaskIterator(settings);
        Host monitor = new Host(network);
        // The tasks run here without any Tunables dialog, so the values set above are used as they
        // stand. ParametersTask.run adds the ProcessingTask, which the loop then takes as well.
        while (iterator.hasNext()) {
            iterator.next().run(monitor);
        }
        return resultTabs(name);
    }

    @Test
    public void signRulesShowInTheResultDialog() throws Exception {
        List<Object[]> edges = new ArrayList<Object[]>();
        // each tested value signs Y->Z after the positive X->Y: a cascade shows its sign, a neutral one none
        Object[] tested = {true, -2, -1.5, "Act-", -5L, null};
        // With these settings the Data row shows "act" and true as positive; -2, -1.5 and "Act-"
        // as negative; and -5L and null as giving no counted triplet.
        for (int i = 0; i < tested.length; i++) {
            edges.add(new Object[] {"X" + i, "Y" + i, "act"});
            edges.add(new Object[] {"Y" + i, "Z" + i, tested[i]});
        }
        // the opposite duplicate turns P->Q neutral, so P, Q, R is not counted
        edges.add(new Object[] {"P", "Q", "act"});
        edges.add(new Object[] {"P", "Q", "-"});
        edges.add(new Object[] {"Q", "R", "act"});
        // "M" and " M " are one vertex: U->M->W is a cascade, and M->M a dropped self-loop
        edges.add(new Object[] {"U", "M", "act"});
        edges.add(new Object[] {" M ", "W", "act"});
        edges.add(new Object[] {"M", " M ", "-"});
        JTabbedPane tabs = analyse("signs", edges);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertEquals(Arrays.asList("Closed Triplets", "Linear Triplets", "Triplets Profile ", "Data", "Motifs Table", "About"), titles);
        List<String> data = rows(tabs, "Data");
        // After the label, fields 13 and 14 are CAS++ and CAS+-. They hold 2 (X0 and U, M, W) and
        // 3 (X1 to X3); every other motif is 0.
        assertEquals("Network\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t2\t3\t0\t0\t0\t0\t0\t0\t0\t0", data.get(0));
        // The Data tab has no empty row between Network and Random mean, unlike the text
        // countTerns returns, so the labels sit at rows 1 to 4.
        assertEquals(Arrays.asList("Random mean", "Random SD", "z-scores", "SPi"),
                Arrays.asList(data.get(1).split("\t")[0], data.get(2).split("\t")[0], data.get(3).split("\t")[0], data.get(4).split("\t")[0]));
        List<String> motifs = rows(tabs, "Motifs Table");
        motifs.sort(null);
        // X4 and X5 give no row, and neither does P, Q, R, so only these five cascades are listed.
        assertEquals(Arrays.asList("CAS++\tU\tM\tW", "CAS++\tX0\tY0\tZ0", "CAS+-\tX1\tY1\tZ1", "CAS+-\tX2\tY2\tZ2",
                "CAS+-\tX3\tY3\tZ3"), motifs);
    }

    @Test
    public void networkWithoutTripletsHasAZeroProfile() throws Exception {
        List<String> data = rows(analyse("pair", Arrays.<Object[]>asList(new Object[] {"A", "B", "act"})), "Data");
        // A single edge has no triplet, so every count and every random mean is 0. Each of the 22
        // SPi values is expected to print as 0.0.
        assertEquals("SPi" + "\t0.0".repeat(22), data.get(4));
    }

    @Test
    public void appsMenuEntryRunsTheAnalysis() throws Exception {
        List<TaskIterator> executed = new ArrayList<TaskIterator>();
        // Overriding execute stores the iterator instead of running it on the host's own thread
        // behind a Settings dialog. The test can then run each task itself and check its type.
        Host host = new Host(MemoryNetwork.load(new File("stubs/standin/example.tsv"))) {
            @Override
            public void execute(TaskIterator iterator) {
                executed.add(iterator);
            }
        };
        new TripletsCounterApp(host);
        JMenuBar menuBar = host.frame.getJMenuBar();
        // addAction puts the action into the Apps menu, creating that menu on the first call, so
        // one call leaves one menu with one item.
        assertEquals(1, menuBar.getMenuCount());
        assertEquals("Apps", menuBar.getMenu(0).getText());
        assertEquals(1, menuBar.getMenu(0).getItemCount());
        assertEquals("Network Triplets Counter", menuBar.getMenu(0).getItem(0).getText());

        // doClick fires actionPerformed, which hands a new iterator to the overridden execute
        // above.
        menuBar.getMenu(0).getItem(0).doClick();
        TaskIterator iterator = executed.get(0);
        Task task = iterator.next();
        assertTrue(task instanceof ParametersTask);
        // With no dialog the default settings are used. Running the ParametersTask is what places
        // the ProcessingTask next in the iterator.
        task.run(host);
        task = iterator.next();
        assertTrue(task instanceof ProcessingTask);
        task.run(host);
        assertFalse(iterator.hasNext());
        assertEquals(6, resultTabs("example.tsv").getTabCount());
    }
}
