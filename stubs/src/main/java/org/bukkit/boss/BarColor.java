// Stand-in for the Bukkit API, not the real one.
package org.bukkit.boss;

public enum BarColor {
	/**
	 * Only WHITE here; Bukkit has more colours.
	 */
	WHITE
}
