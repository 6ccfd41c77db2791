// Stand-in for the Bukkit API: the static entry point, handing each call to the running stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Passes each call to a reassignable server field; Bukkit's setServer refuses a second server.
 */
public class Bukkit {

	static Server server;

	public static PluginCommand getPluginCommand(String name) {
		return server.commands.get(name);
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

}
