/*
 * Tracks background tasks per owner object so they can be cancelled by identity, by label or by
 * owner. Cancelling only sets the task's stopped flag and drops it from the list, so the task must
 * check the flag itself. The map keeps owners reachable until unregister removes them.
 */
package frame.net;

import frame.base.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按所有者登记后台任务, 按标记取消或全部取消
 *
 */
public class ServiceRegistry {

    private static final Map<Object, List<BackgroundTask>> tasks = new HashMap<Object, List<BackgroundTask>>();

    /**
     * 登记任务
     */
    public static synchronized void execute(Object owner, BackgroundTask task, String label) {
        List<BackgroundTask> list = tasks.get(owner);
        if (list == null) {
            list = new ArrayList<BackgroundTask>();
            tasks.put(owner, list);
        }
        // Drops finished threads first. BackgroundTask.start registers a task before calling
        // start(), so the new task itself is still in the NEW state here.
        Iterator<BackgroundTask> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getState() == Thread.State.TERMINATED) {
                it.remove();
            }
        }
        task.label = label;
        list.add(task);
    }

    /**
     * 取消所有者的指定任务及标记相同的任务
     */
    public static synchronized void post(Object owner, BackgroundTask task, String label) {
        List<BackgroundTask> list = tasks.get(owner);
        if (list == null) {
            return;
        }
        Iterator<BackgroundTask> it = list.iterator();
        while (it.hasNext()) {
            BackgroundTask t = it.next();
            // A null label matches only the given task. Example: tasks A and B are both labelled
            // feed; post(owner, null, "feed") stops and removes both.
            if (t == task || (label != null && label.equals(t.label))) {
                t.stopped = true;
                it.remove();
            }
        }
    }

    /**
     * 取消所有者的全部任务
     */
    public static synchronized void unregister(Object owner) {
        List<BackgroundTask> list = tasks.remove(owner);
        if (list == null) {
            return;
        }
        for (BackgroundTask t : list) {
            t.stopped = true;
        }
    }
}
