// Minecraft server stand-in.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public class ItemStack {
    public final Material type;
    NBTTagCompound tag;

    public ItemStack(Material type, NBTTagCompound tag) {
        this.type = type;
        this.tag = tag;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
