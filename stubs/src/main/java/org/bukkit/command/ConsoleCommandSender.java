// Stand-in for the Bukkit API: the server console as a command sender.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender() {
		super("CONSOLE", true);
	}

}
