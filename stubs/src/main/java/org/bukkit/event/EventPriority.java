// Stand-in for the Bukkit API: the order in which handlers see an event, MONITOR last.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, MONITOR
}
