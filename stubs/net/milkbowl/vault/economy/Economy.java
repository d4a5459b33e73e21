// Stand-in for Vault's economy service; the stand-in server registers one that keeps balances.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
	void depositPlayer(Player player, double amount);
}
