// Stand-in for Bukkit's static entry point: hands on to the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static Player getPlayer(UUID id) { return server.getPlayer(id); }
	public static World getWorld(String name) { return server.getWorld(name); }
}
