// Stand-in for Bukkit's materials: AIR is an empty hand.
package org.bukkit;

public enum Material {
	AIR, GLOWSTONE_DUST
}
