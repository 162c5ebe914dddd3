/*
 * Plugin entry point that holds the shared hunt state used by the other classes: the speedrunner
 * roster, the registered hunters, the started flag and the team-tracking flag. onEnable reads the
 * config, registers the command and the listener, and schedules the Tick task. The compass helpers
 * mark plugin compasses with a "hunter" NBT boolean so they can be told apart from ordinary
 * compasses, found and removed. stop resets a hunt.
 */
package Plugin;

import static Plugin.Translator.translate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Manhunt extends JavaPlugin implements Listener {
    /**
     * Holds Player references that are compared by identity; Events replaces them when a player
     * rejoins.
     */
    static List<Player> speedrunners = new ArrayList<>();
    static List<Hunter> hunters = new ArrayList<>();
    static boolean started = false;
    /**
     * When true, non-speedrunner hunters may track any online player, and speedrunners also get
     * compasses while more than one of them remains.
     */
    static boolean team;

    @Override
    public void onEnable() {
        // Writes the bundled default config if none exists, so the reads below find values.
        saveDefaultConfig();
        Translator.setLanguage(getConfig().getString("language"));
        int delay = getConfig().getInt("compass-delay");
        boolean hold = getConfig().getBoolean("hold-compass-to-track");
        team = getConfig().getBoolean("team-track");

        getCommand("manhunt").setExecutor(new Commands());
        getServer().getPluginManager().registerEvents(new Events(), this);
        // An initial delay of 0 and a period of 1 make the task run on every server tick.
        new Tick(getServer(), delay, hold).runTaskTimer(this, 0, 1);
    }

    @Override
    public void onDisable() {
        // Ends any running hunt on shutdown; an empty message is broadcast.
        stop("");
    }

    static boolean haveCompass(Player player) {
        // For example, with team true, a speedrunner qualifies while two speedrunners remain but
        // not once only one is left; a non-speedrunner qualifies whenever a hunt is running.
        return started && (!speedrunners.contains(player) || (team && speedrunners.size() > 1));
    }

    static boolean isHunter(ItemStack compass) {
        if (compass == null || compass.getType() != Material.COMPASS) return false;
        // Reads the custom tag from an NMS copy of the stack; a compass without the tag is an
        // ordinary compass.
        net.minecraft.server.v1_16_R3.ItemStack stack = CraftItemStack.asNMSCopy(compass);
        if (stack.hasTag()) if (stack.getTag().getBoolean("hunter")) return true;
        return false;
    }

    static void giveCompass(Player player, boolean offhand) {
        if (!haveCompass(player)) return;
        // The tag is set on an NMS copy and then copied back into a Bukkit stack for the
        // inventory.
        net.minecraft.server.v1_16_R3.ItemStack stack = CraftItemStack.asNMSCopy(new ItemStack(Material.COMPASS));
        NBTTagCompound tag;
        if (stack.hasTag()) tag = stack.getTag();
        else tag = new NBTTagCompound();
        tag.setBoolean("hunter", true);
        stack.setTag(tag);
        // In the off hand the compass replaces whatever was held there; otherwise it goes to the
        // first free slot.
        if (offhand) player.getInventory().setItemInOffHand(CraftItemStack.asBukkitCopy(stack));
        else player.getInventory().addItem(CraftItemStack.asBukkitCopy(stack));
    }

    static void giveCompass(Player player) {
        giveCompass(player, false);
    }

    static boolean clearCompass(Player player) {
        boolean result = false;
        if (player == null) return result;
        for (int i = 0; i < player.getInventory().getContents().length; i++) {
            if (isHunter(player.getInventory().getContents()[i])) {
                // Reports by reference comparison whether a removed compass was the one in the off
                // hand, so updateCompass can put the new one back there.
                if (player.getInventory().getItemInOffHand() == player.getInventory().getContents()[i]) result = true;
                player.getInventory().setItem(i, null);
                // Steps back so the cleared slot is checked once more; it is now empty, so the
                // loop then moves on.
                i--;
            }
        }
        return result;
    }

    static void clearCompass(List<ItemStack> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++)
            if (!isHunter(list.get(i))) continue;
            else {
                // Stepping the index back makes up for the shift after a removal, so an element
                // next to a removed compass is not skipped.
                list.remove(list.get(i));
                i--;
            }
    }

    static void updateCompass(Player player) {
        giveCompass(player, clearCompass(player));
    }

    /**
     * started is cleared first, so nothing re-equips compasses while the hunt is being torn down.
     */
    static void stop(String message) {
        started = false;
        for (Player player : Bukkit.getOnlinePlayers()) clearCompass(player);
        for (int i = 0; i < hunters.size(); i++) {
            // Each boss bar is hidden before its hunter is dropped, because bars still hold their
            // players.
            if (hunters.get(i).bar != null) hunters.get(i).bar.setVisible(false);
            hunters.remove(hunters.get(i));
            i--;
        }
        Bukkit.broadcastMessage(translate(message));
    }
}
