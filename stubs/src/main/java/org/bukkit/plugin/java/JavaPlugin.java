// Stand-in for the Bukkit API: a plug-in's main class, enabled by the server that loads it.
package org.bukkit.plugin.java;

public class JavaPlugin {

	public void onEnable() {
	}

}
