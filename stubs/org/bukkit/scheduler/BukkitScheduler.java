// Stand-in for the Minecraft server's API.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    /** Each task with its next tick and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Scheduling the same Runnable again replaces its timing, unlike Bukkit, which runs both.
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            tasks.forEach((task, timing) -> {
                if (timing[0] <= currentTick) {
                    timing[0] = currentTick + timing[1];
                    task.run();
                }
            });
        }
    }
}
