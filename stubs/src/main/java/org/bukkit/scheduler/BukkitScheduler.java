// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(task, tick + delay);
        tasks.add(scheduled);
        return scheduled;
    }

    /**
     * Time passes only through tick(); Bukkit's advances each server tick.
     */
    public void tick() {
        tick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (task.due <= tick) {
                tasks.remove(task);
                if (!task.cancelled) task.task.run();
            }
        }
    }
}
