/*
 * Holds the settings of one analysis in public @Tunable fields. The task manager fills these
 * fields in before run is called. Run then queues a ProcessingTask built from this object, so the
 * settings reach the counting only through these fields and only as they stand when the next task
 * starts.
 */
import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.Tunable;

/**
 * The settings of one analysis. Cytoscape asks for its Tunables before it runs; it then hands on
 * to the ProcessingTask.
 */
public class ParametersTask extends AbstractTask {

    @Tunable(description = "Edge column that holds the sign")
    public String effect = "interaction";

    @Tunable(description = "Value of positive edges")
    public String positive = "activation";

    @Tunable(description = "Value of negative edges")
    public String negative = "inhibition";

    @Tunable(description = "Number of random networks")
    public int iterations = 100;

    private CyApplicationManager manager;
    private CyAppAdapter adapter;

    public ParametersTask(CyApplicationManager manager, CyAppAdapter adapter) {
        this.manager = manager;
        this.adapter = adapter;
    }

    @Override
    public void run(TaskMonitor tm) {
        // Inserting right after this task, not at the end, makes the ProcessingTask the next one
        // the iterator gives. The iterator's hasNext, false once this task was taken, turns true
        // again.
        insertTasksAfterCurrentTask(new ProcessingTask(this, manager, adapter));
    }
}
