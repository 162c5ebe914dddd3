// Minecraft server stand-in (README): loads the plugin through plugin.yml and plays it from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    public final List<Player> players = new ArrayList<>();     // online, in the order they joined
    final Map<String, Player> left = new HashMap<>();          // who quit, to rejoin with inventory and place
    final Map<String, World> worlds = new HashMap<>();
    public final List<Item> ground = new ArrayList<>();        // dropped items, oldest first
    public final List<BossBar> bars = new ArrayList<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    final PluginManager pluginManager = new PluginManager();
    public long time;
    public final JavaPlugin plugin;

    public Server(File plugins) throws ReflectiveOperationException {
        Bukkit.server = this;
        plugin = JavaPlugin.load(this, plugins);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) server.run(line);
        server.plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        // Color and style are ignored here, unlike Bukkit, where they set how the bar looks.
        BossBar bar = new BossBar(title);
        bars.add(bar);
        return bar;
    }

    static List<ItemStack> items(PlayerInventory inventory) {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack stack : inventory.slots) if (stack != null) items.add(stack);
        return items;
    }

    World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player player(String name) {
        for (Player player : players) if (player.name.equals(name)) return player;
        throw new IllegalArgumentException(name + " is not online");
    }

    // one console line, as the README lists them
    public void run(String line) {
        String[] words = line.trim().split(" ", -1);
        try {
            switch (words[0]) {
                case "join":
                    if (players.stream().anyMatch(online -> online.name.equals(words[1]))) throw new IllegalArgumentException(words[1] + " is online already");
                    // A rejoining player becomes a new Player object that keeps inventory,
                    // location and game mode, but health, food and saturation restart at defaults,
                    // while a real server keeps them.
                    Player old = left.remove(words[1]), joined = new Player(words[1]);
                    joined.location = old == null ? new Location(world("world"), 0, 64, 0) : old.location;
                    if (old != null) {
                        joined.inventory = old.inventory;
                        joined.gameMode = old.gameMode;
                    }
                    players.add(joined);
                    pluginManager.callEvent(new PlayerJoinEvent(joined));
                    break;
                case "cmd":
                case "tab":
                    CommandSender sender = words[1].equals("console") ? new CommandSender() : player(words[1]);
                    Command command = plugin.getCommand(words[2]);
                    String[] args = Arrays.copyOfRange(words, 3, words.length);
                    if (command == null) System.out.println("Unknown command: " + words[2]);
                    else if (words[0].equals("cmd")) command.executor.onCommand(sender, command, words[2], args);
                    else if (command.executor instanceof TabCompleter) System.out.println(((TabCompleter) command.executor).onTabComplete(sender, command, words[2], args));
                    break;
                case "dragon":
                    // The dragon's death event carries no entity, so getEntity gives null, which a
                    // real server never does.
                    pluginManager.callEvent(new EntityDeathEvent(EntityType.ENDER_DRAGON, null, new ArrayList<>()));
                    break;
                case "tick":
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--, time++)
                        for (BukkitRunnable task : tasks) if (time >= task.next) {
                            task.run();
                            task.next += task.period;
                        }
                    break;
                default:
                    if (words[0].matches("quit|click|slot|swap|drop|pickup|tp|kill|look")) play(player(words[1]), words);
                    else System.out.println("Unknown line: " + line);
            }
        } catch (Exception e) {
            System.out.println("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
    }

    void play(Player player, String[] words) throws ReflectiveOperationException {
        PlayerInventory inventory = player.inventory;
        switch (words[0]) {
            // Fires no PlayerQuitEvent, unlike Bukkit.
            case "quit":
                players.remove(player);
                left.put(player.name, player);
                break;
            case "click":
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, inventory.slots[inventory.held]));
                break;
            case "slot":
                // Fires no PlayerItemHeldEvent, unlike Bukkit.
                inventory.held = Integer.parseInt(words[2]);
                break;
            case "swap":
                // Fires no PlayerSwapHandItemsEvent, unlike Bukkit.
                ItemStack main = inventory.slots[inventory.held];
                inventory.slots[inventory.held] = inventory.slots[36];
                inventory.slots[36] = main;
                break;
            case "drop":
                // Fires no PlayerDropItemEvent, unlike Bukkit.
                if (inventory.slots[inventory.held] != null) new Item(inventory.slots[inventory.held], ground);
                inventory.slots[inventory.held] = null;
                break;
            case "pickup":
                Item item = ground.get(0);
                EntityPickupItemEvent pickup = new EntityPickupItemEvent(player, item);
                pluginManager.callEvent(pickup);
                if (!pickup.cancelled) {
                    inventory.addItem(item.getItemStack());
                    item.remove();
                }
                break;
            case "tp":
                // Fires no PlayerTeleportEvent, unlike Bukkit.
                player.location = new Location(world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
                break;
            case "kill":
                List<ItemStack> drops = items(inventory);
                pluginManager.callEvent(new EntityDeathEvent(EntityType.PLAYER, player, drops));
                inventory.clear();
                for (ItemStack stack : drops) new Item(stack, ground);
                // The respawn follows at once, in place and without restoring health, while a real
                // server waits for the player and moves them to a spawn point.
                pluginManager.callEvent(new PlayerRespawnEvent(player));
                break;
            case "look":
                System.out.println(player.name + ": " + player.gameMode + " in " + player.location + ", holding slot " + inventory.held);
                System.out.println("  main hand " + inventory.getItemInMainHand() + ", off hand " + inventory.getItemInOffHand() + ", all items " + items(inventory));
                System.out.println("  compass target " + player.compassTarget);
                for (BossBar bar : bars) if (bar.players.contains(player)) System.out.printf("  boss bar \"%s\" %.2f %s%n", bar.title, bar.progress, bar.visible ? "shown" : "hidden");
        }
    }
}
