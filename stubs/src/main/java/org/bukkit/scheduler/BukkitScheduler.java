// Stand-in for the Bukkit API: runs each task on the first tick at least its delay (0 meaning 1) after it was scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final Map<Long, List<Runnable>> tasks = new HashMap<>();
	private long tick;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		scheduleSyncDelayedTask(plugin, task, 0);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(tick+Math.max(delay, 1), key -> new ArrayList<>()).add(task);
	}

	public void tick() {
		tick++;
		List<Runnable> due = tasks.remove(tick);
		if(due != null) {
			for(Runnable task : due) {
				task.run();
			}
		}
	}

}
