// Stand-in for what a block holds.
package org.bukkit.block;

public class BlockState {
}
