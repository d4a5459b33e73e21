// Stand-in for the server's scheduler: tasks run when the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private final Map<Integer, long[]> times = new LinkedHashMap<>();
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return scheduleSyncRepeatingTask(plugin, task, delay, 0); }

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, task);
		times.put(lastId, new long[] {now + delay, period});
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
		times.remove(id);
	}

	/** Runs, tick by tick, the tasks that fall due; a task with no period runs once. */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			now++;
			for (int id : new ArrayList<>(tasks.keySet())) {
				long[] time = times.get(id);
				if (time != null && time[0] == now) {
					time[0] += time[1];
					tasks.get(id).run();
					if (time[1] == 0)
						cancelTask(id);
				}
			}
		}
	}
}
