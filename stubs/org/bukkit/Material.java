// Minecraft server stand-in.
package org.bukkit;

public enum Material { AIR, COMPASS }
