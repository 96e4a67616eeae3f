// Stand-in for the Cytoscape desktop, not a rebuild of it: loads a network file and a simple
// app's jar as Cytoscape does, offers the app's actions in a menu bar, asks for each task's
// Tunables and runs the tasks.
package standin;

import java.awt.GridLayout;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarFile;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.Tunable;
import org.cytoscape.work.swing.DialogTaskManager;

public class Host implements CySwingAppAdapter, CySwingApplication, DialogTaskManager, TaskMonitor {
    public final JFrame frame = new JFrame("Cytoscape stand-in host");
    private final CyApplicationManager manager;

    public Host(MemoryNetwork network) {
        manager = network.asCurrent();
        frame.setJMenuBar(new JMenuBar());
        frame.setSize(500, 300);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /** Usage: Host APP_JAR NETWORK_FILE */
    public static void main(String[] args) throws Exception {
        Host host = new Host(MemoryNetwork.load(new File(args[1])));
        File jar = new File(args[0]);
        String appClass;
        try (JarFile jarFile = new JarFile(jar)) {
            appClass = jarFile.getManifest().getMainAttributes().getValue("Cytoscape-App");
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader());
        loader.loadClass(appClass).getConstructor(CySwingAppAdapter.class).newInstance(host);
        SwingUtilities.invokeLater(() -> host.frame.setVisible(true));
    }

    public CyApplicationManager getCyApplicationManager() { return manager; }
    public CySwingApplication getCySwingApplication() { return this; }
    public DialogTaskManager getDialogTaskManager() { return this; }

    public void addAction(CyAction action) {
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i).getText().equals(action.getPreferredMenu())) {
                bar.getMenu(i).add(action);
                return;
            }
        }
        bar.add(new JMenu(action.getPreferredMenu())).add(action);
    }

    /** Runs the tasks in order on a thread of their own; stops when a Tunables dialog is cancelled. */
    public void execute(TaskIterator iterator) {
        new Thread(() -> {
            try {
                while (iterator.hasNext()) {
                    Task task = iterator.next();
                    if (!askTunables(task)) return;
                    task.run(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /** Asks in one dialog for the task's public @Tunable fields; false when it is cancelled. */
    private boolean askTunables(Task task) throws IllegalAccessException {
        JPanel panel = new JPanel(new GridLayout(0, 2));
        Map<Field, JTextField> inputs = new LinkedHashMap<Field, JTextField>();
        for (Field field : task.getClass().getFields()) {
            // Only public fields are read here, unlike Cytoscape, which also takes @Tunable on
            // getter and setter methods.
            Tunable tunable = field.getAnnotation(Tunable.class);
            if (tunable == null) continue;
            JTextField input = new JTextField(String.valueOf(field.get(task)));
            inputs.put(field, input);
            panel.add(new JLabel(tunable.description()));
            panel.add(input);
        }
        if (inputs.isEmpty()) return true;
        if (JOptionPane.showConfirmDialog(frame, panel, "Settings", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) return false;
        for (Map.Entry<Field, JTextField> entry : inputs.entrySet()) {
            Field field = entry.getKey();
            String text = entry.getValue().getText();
            // Only int and String fields are given a value here; Cytoscape's Tunable handling also
            // covers other types, such as double, boolean and list selections.
            field.set(task, field.getType() == int.class ? (Object) Integer.parseInt(text.trim()) : text);
        }
        return true;
    }

    /**
     * Title, progress and messages go to standard output here, not to the task dialog Cytoscape
     * shows.
     */
    public void setTitle(String title) { System.out.println(title); }
    public void setProgress(double progress) { System.out.println((int) (progress * 100) + "%"); }
    public void setStatusMessage(String statusMessage) { System.out.println(statusMessage); }
}
