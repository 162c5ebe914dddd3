// Minecraft server stand-in.
package org.bukkit.boss;

public enum BarColor { PURPLE }
