/*
 * Holds a block, looked up once from a location at construction, together with a list of command
 * strings, and exposes both through getters.
 */
package de.rennetro.pressure.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class PressurePlate {

	private List<String> commands = new ArrayList<>();
	private Block plate;
	
	public PressurePlate(Location loc, List<String> commands) {
		this.plate = loc.getBlock();
		// The caller's list reference is kept as is, so later changes to it show in getCommands.
		this.commands = commands;
	}
	
	public List<String> getCommands() {
		return commands;
	}
	
	public Block getPlate() {
		return plate;
	}
	
}
