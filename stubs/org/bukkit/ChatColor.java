// Stand-in for Bukkit's chat colours: each prints as the section sign and its code.
package org.bukkit;

public enum ChatColor {
	DARK_BLUE('1'), DARK_AQUA('3'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), WHITE('f'), BOLD('l');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
