// Minecraft server stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class EntityPickupItemEvent {
    final Player entity;
    final Item item;
    public boolean cancelled;

    public EntityPickupItemEvent(Player entity, Item item) {
        this.entity = entity;
        this.item = item;
    }

    public EntityType getEntityType() {
        return EntityType.PLAYER;        // only players pick items up here
    }

    public Player getEntity() {
        return entity;
    }

    public Item getItem() {
        return item;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
