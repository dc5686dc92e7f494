// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the server thread, counted in ticks (20 a second); a delay under 1 means the next tick. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, 0); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    /** A period under 1 runs the task once. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /** One tick: runs the tasks that are due; a task that throws is logged. */
    public void tick() {
        tick++;
        for (BukkitTask t : List.copyOf(tasks)) {
            if (!t.cancelled && t.nextTick > tick) continue;
            if (!t.cancelled) {
                try {
                    t.task.run();
                } catch (RuntimeException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Task failed", e);
                }
            }
            if (t.cancelled || t.period < 1) tasks.remove(t);
            else t.nextTick = tick + t.period;
        }
    }
}
