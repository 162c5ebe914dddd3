// Minecraft server stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    public final String name;
    public final List<String> told = new ArrayList<>();
    public double health = 20;
    public int food = 20;
    public float saturation = 5;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Location location, compassTarget;
    public PlayerInventory inventory = new PlayerInventory();

    public Player(String name) {
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        told.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public String getDisplayName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Any value is stored, while Bukkit throws outside 0 to the maximum health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public void setFoodLevel(int food) {
        this.food = food;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setCompassTarget(Location target) {
        compassTarget = target;
    }
}
