// Stand-in for the Bukkit API: an event that a handler may cancel.
package org.bukkit.event;

public interface Cancellable {

	boolean isCancelled();

}
