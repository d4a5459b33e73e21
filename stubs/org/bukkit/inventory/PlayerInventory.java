// Stand-in for a player's inventory: the items held, the first in hand.
package org.bukkit.inventory;

import java.util.ArrayList;

public class PlayerInventory extends ArrayList<ItemStack> {
	public void removeItem(ItemStack item) { remove(item); }
}
