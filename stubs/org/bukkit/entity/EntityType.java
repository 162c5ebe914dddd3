// Minecraft server stand-in.
package org.bukkit.entity;

public enum EntityType { PLAYER, ENDER_DRAGON }
