// Minecraft server stand-in.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    final NBTTagCompound tag;

    CraftItemStack(Material type, NBTTagCompound tag) {
        super(type);
        this.tag = tag;
    }

    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack item) {
        // Hands over the tag object itself, not a copy as CraftBukkit does, so changing the
        // result's tag also changes the source stack.
        return new net.minecraft.server.v1_16_R3.ItemStack(item.getType(), item instanceof CraftItemStack ? ((CraftItemStack) item).tag : null);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R3.ItemStack stack) {
        return new CraftItemStack(stack.type, stack.getTag());
    }

    @Override
    public String toString() {
        return getType() + (tag == null ? "" : tag.toString());
    }
}
