// Stand-in for the Bukkit API: a player standing at a location.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private Location location;

	public Player(String name, Location location) {
		super(name, false);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * No PlayerTeleportEvent is fired here, unlike Bukkit's teleport, which also returns success.
	 */
	public void teleport(Location location) {
		this.location = location;
	}

	public boolean performCommand(String command) {
		return Bukkit.dispatchCommand(this, command);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("to "+getName()+": "+message);
	}

}
