// Stand-in for what holds event handlers.
package org.bukkit.event;

public interface Listener {
}
