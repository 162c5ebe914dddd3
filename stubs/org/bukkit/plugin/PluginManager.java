// Minecraft server stand-in.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods())
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                // A second listener of the same class replaces the first here; Bukkit keeps both.
                handlers.put(method, listener);
            }
    }

    // gives the event to each handler of its type
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet())
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) handler.getKey().invoke(handler.getValue(), event);
    }
}
