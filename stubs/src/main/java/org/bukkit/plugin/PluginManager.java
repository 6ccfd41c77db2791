// Stand-in for the Bukkit API: hands each event to the @EventHandler methods whose parameter type fits, by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<Listener> listeners = new ArrayList<>();

	/**
	 * The plugin argument is ignored, whereas Bukkit's registerEvents rejects a plug-in that is
	 * not enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for(EventPriority priority : EventPriority.values()) {
			for(Listener listener : listeners) {
				for(Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					if(handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)
							&& !(handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable)event).isCancelled())) {
						method.invoke(listener, event);
					}
				}
			}
		}
	}

}
