// Stand-in for the Bukkit 1.12 API: the block types the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
	AIR, STONE, STONE_PLATE, WOOD_PLATE, IRON_PLATE, GOLD_PLATE
}
