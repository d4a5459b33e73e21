// Stand-in for a place in a world; the stand-in server's one world keeps no coordinates.
package org.bukkit;

public class Location {
}
