/*
 * Runs a plate's saved commands when a player steps onto its block. A move counts only when the
 * player enters a different block, and that block must be one of the four plate materials. Every
 * matching entry in Main.plates then runs its commands in order. "%player%" is replaced with the
 * player's name, and commands starting with "c:" run from the console, others as the player.
 */
package de.rennetro.pressure.events;

import de.rennetro.pressure.Main;
import de.rennetro.pressure.utils.PressurePlate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class EVENT_PlayerMove implements Listener{

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		
		// Turning the head or moving within the same block does not trigger, so standing on a
		// plate runs its commands only once per entry.
		if(movedAway(e.getFrom(), e.getTo())) {
			
			// The destination block at the player's feet is where a plate would be.
			Material mat = e.getTo().getBlock().getType();
			
			if(mat == Material.STONE_PLATE || mat == Material.GOLD_PLATE || mat == Material.WOOD_PLATE || mat == Material.IRON_PLATE) {
				
				for(PressurePlate plate : Main.plates) {
					
					if(checkPlate(plate.getPlate(), e.getTo().getBlock())) {
						
						for(String s : plate.getCommands()) {
							
							// E.g. "c:give %player% diamond" for player Alex becomes "c:give Alex
							// diamond".
							s = s.replaceAll("%player%", e.getPlayer().getName());
							
							// With "c:", the prefix is stripped and the console runs the rest,
							// e.g. "give Alex diamond". Without it, the player runs the command
							// under their own permissions.
							if(s.startsWith("c:")) {
								
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replaceFirst("c:", ""));
								
							}else {
								
								e.getPlayer().performCommand(s);
								
							}
							
						}
						
					}
					
				}
				
				return;
				
			}
			
		}
		
	}
	
	/**
	 * True when both blocks have the same block X, Y and Z and the same World object.
	 */
	private boolean checkPlate(final Block plate1, final Block plate2) {
		
		final int x1 = plate1.getLocation().getBlockX();
		final int x2 = plate2.getLocation().getBlockX();
		
		final int y1 = plate1.getLocation().getBlockY();
		final int y2 = plate2.getLocation().getBlockY();
		
		final int z1 = plate1.getLocation().getBlockZ();
		final int z2 = plate2.getLocation().getBlockZ();
		
		if(x1 == x2 && y1 == y2 && z1 == z2 && plate1.getWorld() == plate2.getWorld()) {
			
			return true;
			
		}
		
		return false;
	}
	
	/**
	 * Compares floored block coordinates, e.g. x 10.2 to 10.9 stays in block 10 and returns false,
	 * while 10.9 to 11.1 returns true.
	 */
	private boolean movedAway(Location loc1, Location loc2) {
		
		int x1 = loc1.getBlockX();
		int x2 = loc2.getBlockX();
		
		int y1 = loc1.getBlockY();
		int y2 = loc2.getBlockY();
		
		int z1 = loc1.getBlockZ();
		int z2 = loc2.getBlockZ();
		
		if(x1 != x2) {
			
			return true;
			
		}
		
		if(y1 != y2) {
			
			return true;
			
		}
		
		if(z1 != z2) {
			
			return true;
			
		}
		
		return false;
	}

}
