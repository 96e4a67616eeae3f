/*
 * Adds one entry to the Apps menu, and each click on it hands the dialog task manager a new
 * iterator holding one new ParametersTask.
 */
import java.awt.event.ActionEvent;

import org.cytoscape.app.swing.AbstractCySwingApp;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.work.TaskIterator;

/**
 * The class that Cytoscape starts: it offers the analysis in the Apps menu.
 */
public class TripletsCounterApp extends AbstractCySwingApp {

    public TripletsCounterApp(final CySwingAppAdapter adapter) {
        super(adapter);
        AbstractCyAction action = new AbstractCyAction("Network Triplets Counter") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new ParametersTask per click keeps one run's settings out of the next. The
                // application manager is handed on, not a network, so the network in use is looked
                // up only when the tasks run.
                adapter.getDialogTaskManager().execute(
                        new TaskIterator(new ParametersTask(adapter.getCyApplicationManager(), adapter)));
            }
        };
        action.setPreferredMenu("Apps");
        adapter.getCySwingApplication().addAction(action);
    }
}
