/*
 * Lets a player with "pressurecommand.admin" attach commands to the pressure plate they are
 * standing on, or remove all of them. Each plate is stored as one YAML file named after its block
 * coordinates, holding the world, the position and a "commands" list. After each change on disk,
 * the shared Main.plates list is updated through scheduled tasks, so the list is never changed
 * while it is being looped over. Blocks are matched by block coordinates and world.
 */
package de.rennetro.pressure.commands;

import de.rennetro.pressure.Main;
import de.rennetro.pressure.utils.PressurePlate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class COMMAND_DruckPlattenCommand implements CommandExecutor{

	/**
	 * Holds the joined arguments; it is replaced with a new builder before each add, so nothing
	 * carries over between calls.
	 */
	StringBuilder builder = new StringBuilder();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if(!(sender instanceof Player)) {
			
			sender.sendMessage("[Pressure] Du bist kein Spieler.");
			return true;
			
		}
		
		Player p = (Player)sender;
		
		// The § sequences are Minecraft colour codes.
		String prefix = "§8[§6Pressure§8] ";
		
		if(p.hasPermission("pressurecommand.admin")) {
			
			if(args.length == 0) {
				
				p.sendMessage(prefix+"§7Bitte so benutzen:");
				p.sendMessage("     §8/§e"+label+" <Befehl> §8| §eBefehle hinzufügen.");
				p.sendMessage("     §8/§e"+label+" :delete: §8| §eBefehle entfernen.");
				
			}else {
				
				// The player's feet position picks the plate: its block is both the plate block
				// and the source of the file name.
				final Location loc = p.getLocation();
				
				if(args[0].equalsIgnoreCase(":delete:")) {
					
					// Block coordinates are floored, e.g. a player at x=10.7, y=64.0, z=-3.2 gives
					// "10_64_-4.yml".
					File f = new File("plugins/Pressure/plates/"+loc.getBlockX()+"_"+loc.getBlockY()+"_"+loc.getBlockZ()+".yml");
					
					if(f.exists()) {
						
						f.delete();
						
						Block b = loc.getBlock();
						p.sendMessage(prefix+"§7Du hast den Block entfernt.");
						
						// Removal is scheduled instead of done at once, because removing from
						// Main.plates inside this loop would throw
						// ConcurrentModificationException.
						for(final PressurePlate plate : Main.plates) {
							
							if(checkPlate(plate.getPlate(), b)) {
								
								Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {

									@Override
									public void run() {
										
										Main.plates.remove(plate);
										
									}
									
								});
								
							}
							
						}
						
						return true;
						
					}else {
						
						p.sendMessage(prefix+"§7Für diesen Block existieren keine Befehle.");
						
					}

					
				}else {
					
					// Only these four plate materials count; any other block at the feet is
					// rejected below.
					if(loc.getBlock().getType() == Material.GOLD_PLATE || loc.getBlock().getType() == Material.IRON_PLATE || loc.getBlock().getType() == Material.WOOD_PLATE || loc.getBlock().getType() == Material.STONE_PLATE) {
						
						File f = new File("plugins/Pressure/plates/"+loc.getBlockX()+"_"+loc.getBlockY()+"_"+loc.getBlockZ()+".yml");
						
						// A new file stores the player's exact coordinates, not block coordinates.
						// Loading and matching still work because checkPlate floors them.
						if(f.exists() == false) {
							
							try {
								
								f.createNewFile();
								
								YamlConfiguration cfg = new YamlConfiguration();
								
								cfg.set("loc.world", loc.getWorld().getName());
								cfg.set("loc.x", loc.getX());
								cfg.set("loc.y", loc.getY());
								cfg.set("loc.z", loc.getZ());
								
								cfg.set("commands", new ArrayList<String>());
								
								cfg.save(f);
								
							} catch (IOException e) {
								
								e.printStackTrace();
								
							}
							
						}
						
						// The file is read back so that new commands are appended to the ones
						// already saved.
						final YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
						
						final List<String> l = cfg.getStringList("commands");
						
						builder = new StringBuilder();
						
						// Arguments are joined with single spaces and trimmed, e.g.
						// ["c:say","hi","%player%"] becomes "c:say hi %player%".
						for(int i = 0; i < args.length; i++) {
							
							builder.append(args[i]+" ");
							
						}
						
						l.add(builder.toString().trim());
						
						cfg.set("commands", l);
						
						try {
							
							cfg.save(f);
							
						} catch (IOException e) {
							
							e.printStackTrace();
							
						}
						
						// Drops the old in-memory entry for this block; a fresh one with the full
						// list is added by the task below.
						for(final PressurePlate plate : Main.plates) {
							
							if(checkPlate(loc.getBlock(), plate.getPlate())) {
								
								Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {

									@Override
									public void run() {
										
										Main.plates.remove(plate);
										
									}
									
								});

							}
							
						}
						
						// Runs one tick later and adds a new PressurePlate holding the updated
						// list l, replacing the entry removed above.
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {

							@Override
							public void run() {
								
								for(String s : l) {
									
									System.out.println(s);
									
								}
								
								Main.plates.add(new PressurePlate(loc, l));
								
							}
							
						}, 1);
						
						p.sendMessage(prefix+"§7Du hast einen Befehl hinzugefügt.");
						
						return true;
						
					}else {
						
						p.sendMessage(prefix+"§7Du stehst auf keiner Druckplatte.");
						
					}
					
				}
				
			}
			
		}else {
			
			p.sendMessage(prefix+"§7Du darfst das nicht.");
			
		}
		
		return true;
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
