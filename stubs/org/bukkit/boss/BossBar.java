// Minecraft server stand-in.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    public String title;
    /**
     * Starts at 0, while a bar made by Bukkit starts full at 1.
     */
    public double progress;
    public boolean visible = true;
    public final List<Player> players = new ArrayList<>();

    public BossBar(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("progress must be between 0 and 1");
        this.progress = progress;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }
}
