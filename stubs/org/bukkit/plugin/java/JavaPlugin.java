// Minecraft server stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    Server server;
    File folder;
    FileConfiguration config;
    final Map<String, Command> commands = new HashMap<>();

    // creates the main class that plugin.yml names, with its data folder in plugins, and enables it
    public static JavaPlugin load(Server server, File plugins) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.folder = new File(plugins, (String) description.get("name"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) plugin.commands.put((String) name, new Command());
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        File file = new File(folder, "config.yml");
        if (file.exists()) return;
        try {
            Files.createDirectories(folder.toPath());
            Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        // Reads only the data folder's config.yml: if it is absent this throws
        // UncheckedIOException, and keys it lacks get no defaults from the jar's config.yml,
        // whereas Bukkit returns an empty config and uses those defaults.
        if (config == null) try (Reader reader = Files.newBufferedReader(new File(folder, "config.yml").toPath())) {
            config = new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
