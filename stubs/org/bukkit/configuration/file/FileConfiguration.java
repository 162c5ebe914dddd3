// Minecraft server stand-in.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Objects;

public class FileConfiguration {
    final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String path) {
        return Objects.toString(values.get(path), null);
    }

    public int getInt(String path) {
        // A value that is not a number throws here, where Bukkit gives 0.
        return ((Number) values.getOrDefault(path, 0)).intValue();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }
}
