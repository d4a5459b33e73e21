// Stand-in for a world: dropped items stay on the ground until picked up.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	final List<ItemStack> items = new ArrayList<>();

	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public void dropItemNaturally(Location location, ItemStack item) { items.add(item); }
}
