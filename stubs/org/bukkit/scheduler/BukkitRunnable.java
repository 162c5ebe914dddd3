// Minecraft server stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public long next, period;            // the tick it runs next, and the ticks between runs

    /**
     * No already-scheduled check here, unlike Bukkit, which throws IllegalStateException.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        next = plugin.getServer().time + delay;
        this.period = period;
        plugin.getServer().tasks.add(this);
    }
}
