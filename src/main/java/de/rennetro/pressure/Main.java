/*
 * Loads saved pressure-plate commands when the plugin starts and keeps them in a shared list. It
 * registers the command executor and the move and break listeners, and makes sure the plugin
 * folder and its "plates" subfolder exist. Then it reads each YAML file in "plates" into a
 * PressurePlate with its location and command list. Files whose world is not loaded are counted
 * and deleted by a task that runs on a later tick.
 */
package de.rennetro.pressure;

import de.rennetro.pressure.commands.COMMAND_DruckPlattenCommand;
import de.rennetro.pressure.events.EVENT_BlockBreak;
import de.rennetro.pressure.events.EVENT_PlayerMove;
import de.rennetro.pressure.utils.PressurePlate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	/**
	 * In-memory list of active plates, shared by every class. The move listener reads it, while
	 * the command and the break listener change it only through scheduled tasks.
	 */
	public static List<PressurePlate> plates = new ArrayList<PressurePlate>();
	/**
	 * Set in onEnable; the other classes use it as the plugin handle when they schedule tasks.
	 */
	public static Main instance;
		

	@Override
	public void onEnable() {
		
		instance = this;
		
		// The command name must be declared in the plugin descriptor, otherwise getPluginCommand
		// returns null.
		Bukkit.getPluginCommand("druckplattencommand").setExecutor(new COMMAND_DruckPlattenCommand());
		
		Bukkit.getPluginManager().registerEvents(new EVENT_PlayerMove(), this);
		Bukkit.getPluginManager().registerEvents(new EVENT_BlockBreak(), this);
		
		//File Check
		System.out.println(" ");
		System.out.println("[Pressure] Ueberpruefe Config ...");
		
		int createdfolders = 0;
		
		// The path is relative to the server's working directory; the other classes build plate
		// file paths the same way.
		File pluginFolder = new File("plugins/Pressure");
		
		if(!pluginFolder.exists()) {
			
			pluginFolder.mkdir();
			createdfolders++;
			
		}
		
		File platesFolder = new File("plugins/Pressure/plates");
		
		if(!platesFolder.exists()) {
			
			platesFolder.mkdir();
			createdfolders++;
			
		}
		
		System.out.println(" ");
		System.out.println("[Pressure] Ueberpruefung abgeschlossen!");
		System.out.println("[Pressure] Erstellte Ordner: "+createdfolders);
		
		//Config laden
		System.out.println(" ");
		System.out.println("[Pressure] Lade Config ...");
		
		int pressures = 0;
		int commands = 0;
		int deleted = 0;
		
		for(File file : platesFolder.listFiles()) {
			
			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			
			// A plate is kept only if its saved world is loaded right now.
			if(Bukkit.getWorld(cfg.getString("loc.world")) != null) {
				
				pressures++;
				
				// This loop only counts commands for the log; the list itself is read again below.
				for(String s : cfg.getStringList("commands")) {
					
					commands++;
					
				}
				
				plates.add(new PressurePlate(new Location(Bukkit.getWorld(cfg.getString("loc.world")), cfg.getDouble("loc.x"), cfg.getDouble("loc.y"), cfg.getDouble("loc.z")), cfg.getStringList("commands")));
				
			}else {
				
				deleted++;
				
				// The file is deleted later rather than here, so nothing happens to the folder
				// while its listing is still being walked.
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

					@Override
					public void run() {

						file.delete();
						
					}
					
				});
			}
			
		}
		
		System.out.println(" ");
		System.out.println("[Pressure] Laden abgeschlossen.");
		System.out.println("[Pressure] Geladene Druckplatten: "+pressures);
		System.out.println("[Pressure] Geladene Befehle: "+commands);
		System.out.println("[Pressure] Wegen Fehler geloeschte Druckplatten: "+deleted);
		System.out.println(" ");
		
	}
}
