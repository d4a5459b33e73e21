// Stand-in for a player on the stand-in server, in offline mode: the UUID comes from the name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op;
	private Player killer;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() { return name; }
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
	/**
	 * Gives the op flag for every permission; Bukkit also grants non-ops any permission whose
	 * default is true.
	 */
	public boolean hasPermission(String permission) { return op; }
	public void setOp(boolean op) { this.op = op; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + ChatColor.stripColor(message)); }
	public World getWorld() { return world; }
	public Location getLocation() { return new Location(); }
	public Player getKiller() { return killer; }
	public void setKiller(Player killer) { this.killer = killer; }
	public ItemStack getItemInHand() { return inventory.isEmpty() ? new ItemStack(Material.AIR) : inventory.get(0); }
	public PlayerInventory getInventory() { return inventory; }
	public void updateInventory() { }
}
