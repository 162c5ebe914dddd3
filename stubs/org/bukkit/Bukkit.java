// Minecraft server stand-in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    public static List<Player> getOnlinePlayers() {
        return server.players;
    }

    /**
     * Returns nothing, unlike Bukkit, which returns the number of players reached.
     */
    public static void broadcastMessage(String message) {
        for (Player player : server.players) player.told.add(message);
        System.out.println(message);
    }
}
