// Minecraft server stand-in.
package net.minecraft.server.v1_16_R3;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
    final Map<String, Object> values = new HashMap<>();

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
