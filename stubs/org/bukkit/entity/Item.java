// Minecraft server stand-in.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Item {
    final ItemStack stack;
    final List<Item> ground;

    public Item(ItemStack stack, List<Item> ground) {
        this.stack = stack;
        this.ground = ground;
        ground.add(this);
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void remove() {
        ground.remove(this);
    }
}
