// Minecraft server stand-in.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory {
    public final ItemStack[] slots = new ItemStack[37];   // 36 slots, then the off hand
    public int held;                                       // the hotbar slot in the main hand

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public ItemStack getItemInMainHand() {
        return slots[held] == null ? new ItemStack(Material.AIR) : slots[held];
    }

    public ItemStack getItemInOffHand() {
        return slots[36] == null ? new ItemStack(Material.AIR) : slots[36];
    }

    public void setItemInOffHand(ItemStack item) {
        slots[36] = item;
    }

    /**
     * An item that finds no empty slot is silently lost; Bukkit returns such items in a map.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            for (int i = 0; i < 36; i++) if (slots[i] == null) {
                slots[i] = item;
                break;
            }
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }
}
