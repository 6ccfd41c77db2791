/*
 * Removes a saved plate when its block is broken. For each broken plate block, it finds matching
 * entries in Main.plates, then schedules a task that deletes the plate's YAML file and removes the
 * entry. Doing the change in a task keeps the loop over the shared list from changing it
 * mid-iteration.
 */
package de.rennetro.pressure.events;

import de.rennetro.pressure.Main;
import de.rennetro.pressure.utils.PressurePlate;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class EVENT_BlockBreak implements Listener{

	
	/**
	 * MONITOR with ignoreCancelled runs after other listeners and only for breaks that were not
	 * cancelled, so data is removed only when the block really goes.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBreak(BlockBreakEvent e) {
		
		Material mat = e.getBlock().getType();
		
		// Only the four plate materials are checked; breaking any other block leaves the plate
		// list alone.
		if(mat == Material.STONE_PLATE || mat == Material.GOLD_PLATE || mat == Material.WOOD_PLATE || mat == Material.IRON_PLATE) {
			
			for(final PressurePlate plate : Main.plates) {
				
				if(checkPlate(plate.getPlate(), e.getBlock())) {
					
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {

						@Override
						public void run() {
							
							Location loc = plate.getPlate().getLocation();
							
							// The name is rebuilt from the plate's block coordinates, matching the
							// "x_y_z.yml" naming the command uses.
							File f = new File("plugins/Pressure/plates/"+loc.getBlockX()+"_"+loc.getBlockY()+"_"+loc.getBlockZ()+".yml");
							
							f.delete();
							
							Main.plates.remove(plate);
							
						}
						
					});
					
				}
				
			}
			
			return;
			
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

}
