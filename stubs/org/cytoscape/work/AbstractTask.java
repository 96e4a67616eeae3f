// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.work;

public abstract class AbstractTask implements Task {
    protected volatile boolean cancelled;
    private TaskIterator taskIterator;

    public final void setTaskIterator(TaskIterator taskIterator) {
        this.taskIterator = taskIterator;
    }

    protected final void insertTasksAfterCurrentTask(Task... newTasks) {
        taskIterator.insertTasksAfter(this, newTasks);
    }
}
