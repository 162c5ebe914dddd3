// Minecraft server stand-in.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent {
    final EntityType type;
    final Player entity;                 // null for an entity that is not a player
    final List<ItemStack> drops;

    public EntityDeathEvent(EntityType type, Player entity, List<ItemStack> drops) {
        this.type = type;
        this.entity = entity;
        this.drops = drops;
    }

    public EntityType getEntityType() {
        return type;
    }

    public Player getEntity() {
        return entity;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
