// Stand-in for a Bukkit server, not the real one: it loads plug-ins and reads console lines, one a tick.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, World> worlds = new HashMap<>();
	final Map<String, PluginCommand> commands = new HashMap<>();
	final Map<String, Player> players = new HashMap<>();
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final ConsoleCommandSender console = new ConsoleCommandSender();

	/** Makes the named worlds and becomes the server that Bukkit's calls reach. */
	public Server(String... worldNames) {
		for(String name : worldNames) {
			worlds.put(name, new World(name));
		}
		Bukkit.server = this;
		new File("plugins").mkdirs();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(args.length == 0 ? new String[] {"world"} : args);
		for(File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null && !line.equals("stop")) {
			server.line(line);
		}
		server.scheduler.tick();
	}

	/** Loads the plug-in whose plugin.yml the loader holds: its commands are registered, then it is enabled. */
	public void load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		for(Object name : ((Map<?, ?>)description.get("commands")).keySet()) {
			commands.put((String)name, new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** One tick: the due tasks run, then the console line is handled. */
	public void line(String line) throws ReflectiveOperationException {
		// Time moves only here and through explicit tick() calls, one tick per console line,
		// whereas a real server ticks 20 times a second whatever the input.
		scheduler.tick();
		String[] words = line.split(" ");
		Player player = players.get(words.length > 1 ? words[1] : null);
		switch(words[0]) {
		case "join":
			// A join fires no PlayerJoinEvent here, unlike on a real server.
			players.put(words[1], new Player(words[1], location(words, 2)));
			break;
		case "op":
			player.setOp(true);
			break;
		case "setblock":
			location(words, 1).getBlock().setType(Material.valueOf(words[5]));
			break;
		case "cmd":
			player.performCommand(line.split(" ", 3)[2]);
			break;
		case "move":
			Location to = location(words, 2);
			pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			player.teleport(to);
			break;
		case "break":
			BlockBreakEvent event = new BlockBreakEvent(location(words, 2).getBlock());
			pluginManager.callEvent(event);
			if(!event.isCancelled()) {
				event.getBlock().setType(Material.AIR);
			}
			break;
		default:
			dispatchCommand(console, line);
		}
	}

	private Location location(String[] words, int i) {
		return new Location(worlds.get(words[i]), Double.parseDouble(words[i+1]), Double.parseDouble(words[i+2]), Double.parseDouble(words[i+3]));
	}

	boolean dispatchCommand(CommandSender sender, String commandLine) {
		// This is printed for every dispatch, including console and plug-in calls, whereas a real
		// server logs this line only for commands a player types.
		System.out.println(sender.getName()+" issued server command: /"+commandLine);
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0]);
		if(command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

}
