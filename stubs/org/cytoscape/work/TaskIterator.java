// Stand-in for Cytoscape's API (see shared/host-api.md): only the members this app calls.
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TaskIterator implements Iterator<Task> {
    private final List<Task> tasks = new ArrayList<Task>();
    private int next;

    public TaskIterator(Task... initialTasks) {
        insertTasksAfter(null, initialTasks);
    }

    public boolean hasNext() {
        return next < tasks.size();
    }

    public Task next() {
        return tasks.get(next++);
    }

    /** Inserts newTasks right after referenceTask, or at the end when it is null. */
    public void insertTasksAfter(Task referenceTask, Task... newTasks) {
        int at = referenceTask == null ? tasks.size() : tasks.indexOf(referenceTask) + 1;
        tasks.addAll(at, Arrays.asList(newTasks));
        for (Task task : newTasks) {
            if (task instanceof AbstractTask) ((AbstractTask) task).setTaskIterator(this);
        }
    }
}
