// Minecraft server stand-in.
package org.bukkit;

public enum GameMode { SURVIVAL, SPECTATOR }
