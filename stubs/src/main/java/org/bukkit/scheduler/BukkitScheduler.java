// Stand-in for the server API, not a server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(JavaPlugin plugin, Runnable task, long start, long period) {}

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, tick + delay, period));
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    // Advances one server tick and runs the tasks due on it.
    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            // A delay of 0 first runs one period later here, not on the next tick as in Bukkit.
            if (tick >= task.start && (tick - task.start) % task.period == 0) task.task.run();
        }
    }
}
