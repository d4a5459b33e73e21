/*
 * Runs saveAllPlayers on the main server thread every 20000 ticks, first 20000 ticks after
 * construction, until stop cancels the task.
 */
package illuminati.spoopy.souls;

import org.bukkit.Bukkit;

public class AutoSave implements Runnable {
	private Souls plugin;
	private int id;
	
	public AutoSave(Souls plugin) {
		this.plugin = plugin;
		id = Bukkit.getScheduler().scheduleSyncRepeatingTask(Souls.main, this, 20000L, 20000L);
	}

	public void run() {
		plugin.saveAllPlayers();
	}
	
	public void stop() {
		Bukkit.getScheduler().cancelTask(id);
	}
}
