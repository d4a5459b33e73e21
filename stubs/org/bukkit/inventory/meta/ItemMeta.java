// Stand-in for an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.ChatColor;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public boolean hasDisplayName() { return displayName != null; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public boolean hasLore() { return lore != null; }
	public List<String> getLore() { return lore; }
	/**
	 * Stores the given list itself, where Bukkit's meta copies lore.
	 */
	public void setLore(List<String> lore) { this.lore = lore; }

	@Override
	public String toString() { return ChatColor.stripColor(displayName + " " + lore); }
}
