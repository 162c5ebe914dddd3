/*
 * Listens to server events and keeps the shared Manhunt state consistent with them. When a player
 * rejoins, the stale Player references (found by display name) in the speedrunner list, in hunter
 * targets and in the hunters themselves are swapped for the new object, and their compass is
 * reissued. Speedrunners cannot pick up hunter compasses. A dragon death or a speedrunner's death
 * can end the hunt, and the latter also retargets hunters. Right-clicking with a compass registers
 * a hunter and moves it to the next target through updateTarget, whose chosen target the Tick task
 * then follows.
 */
package Plugin;

import static Plugin.Manhunt.clearCompass;
import static Plugin.Manhunt.haveCompass;
import static Plugin.Manhunt.hunters;
import static Plugin.Manhunt.isHunter;
import static Plugin.Manhunt.speedrunners;
import static Plugin.Manhunt.started;
import static Plugin.Manhunt.stop;
import static Plugin.Manhunt.team;
import static Plugin.Manhunt.updateCompass;
import static Plugin.Translator.translate;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

class Events implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // A rejoining player arrives as a new Player object, and the list checks and ==
        // comparisons elsewhere would no longer match the old one, so the old reference is
        // replaced in place.
        for (int i = 0; i < speedrunners.size(); i++) {
            if (speedrunners.get(i).getDisplayName().equals(e.getPlayer().getDisplayName())) {
                speedrunners.set(i, e.getPlayer());
                for (Hunter hunter : hunters) if (hunter.target.player.getDisplayName().equals(e.getPlayer().getDisplayName())) hunter.target.player = e.getPlayer();
            }
        }
        for (int i = 0; i < hunters.size(); i++) {
            Hunter hunter = hunters.get(i);
            if (hunter.player.getDisplayName().equals(e.getPlayer().getDisplayName())) {
                // The boss bar is moved from the old Player object to the new one, so the rejoined
                // hunter sees it again.
                if (hunter.bar != null) hunter.bar.removePlayer(hunter.player);
                hunter.player = e.getPlayer();
                if (hunter.bar != null) hunter.bar.addPlayer(hunter.player);
            }
        }
        // Clearing and reissuing the compass keeps it in the off hand if it was there, and skips
        // players who are not entitled to one.
        updateCompass(e.getPlayer());
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        updateCompass(e.getPlayer());
    }

    @EventHandler
    public void onItemPickup(EntityPickupItemEvent e) {
        if (e.getEntityType() == EntityType.PLAYER)
            if (speedrunners.contains(e.getEntity()))
                if (isHunter(e.getItem().getItemStack())) {
                    // Removing the item entity deletes the compass from the world, and cancelling
                    // the event stops the pickup.
                    e.getItem().remove();
                    e.setCancelled(true);
                    return;
                }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        if (started) {
            // The speedrunners win only if, when the dragon dies, at least one remaining
            // speedrunner is in a world whose name ends with "the_end".
            if (e.getEntityType() == EntityType.ENDER_DRAGON) {
                for (Player player : speedrunners)
                    if (player.getWorld().getName().endsWith("the_end")) {
                        stop("&aSpeedrunners win!");
                        break;
                    }
            }
        }
        if (e.getEntityType() != EntityType.PLAYER) return;
        // Hunter compasses are removed from any player's drops, whether or not a hunt is running.
        clearCompass(e.getDrops());
        if (started)
            if (speedrunners.contains(e.getEntity())) {
                speedrunners.remove(e.getEntity());
                ((Player) e.getEntity()).setGameMode(GameMode.SPECTATOR);
                // When one speedrunner is left, haveCompass no longer allows them a compass, even
                // in team mode, so theirs is taken away.
                if (speedrunners.size() == 1)
                    for (Player player : speedrunners) clearCompass(player);
                // When the last speedrunner dies, stop empties the hunters list, so the
                // retargeting loop below then has nothing to do.
                if (speedrunners.size() == 0) stop("&aHunters win!");
                // Hunters aimed at the dead player move on. Since that player has already left the
                // speedrunner list, indexOf returns -1 and a hunter in the default mode falls back
                // to index 0.
                for (Hunter hunter : hunters) if (hunter.target.player == e.getEntity()) updateTarget(hunter);
            }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Only the item type is checked here, not the hunter tag, and haveCompass already requires
        // a running hunt and an entitled player.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && haveCompass(e.getPlayer()) && e.getItem() != null && e.getItem().getType() == Material.COMPASS) {
            Hunter hunter = new Hunter(e.getPlayer());
            boolean find = false;
            for (Hunter hunt : hunters) {
                // The new Hunter built above is kept only if no existing entry holds this exact
                // Player object.
                if (hunt.player == e.getPlayer()) {
                    hunter = hunt;
                    find = true;
                    break;
                }
            }
            if (!find) hunters.add(hunter);
            updateTarget(hunter);
        }
    }

    /**
     * Moves the hunter's target one step through a circular list and updates the bar title and the
     * chat notice.
     */
    static void updateTarget(Hunter hunter) {
        List<Player> targets;
        // In team mode a hunter who is not a speedrunner cycles through all online players.
        // getOnlinePlayers is a Collection, so it is copied into a List to allow indexing.
        if (team && !speedrunners.contains(hunter.player)) targets = List.copyOf(Bukkit.getOnlinePlayers());
        else targets = speedrunners;
        int index;
        // move on to the player after the current target (or the first one if the target is gone)
        if (hunter.target.player != null) index = (targets.indexOf(hunter.target.player) + 1) % targets.size();
        else index = 0;
        // Skips the hunter's own entry. For example, hunter A with targets [A, B] and target B
        // gives (1+1)%2 = 0, which is A, so the index moves on to 1 and the target becomes B.
        if (hunter.player == targets.get(index)) index = (index + 1) % targets.size();
        hunter.target.player = targets.get(index);
        if (hunter.bar != null) {
            // Resetting the bar makes the first fix on the new target wait a full delay.
            hunter.bar.setProgress(0);
            hunter.bar.setTitle(translate("Locating ") + hunter.target.player.getDisplayName());
        }
        hunter.player.sendMessage(translate("&aCompass is now locating &2%s&a.", hunter.target.player.getDisplayName()));
    }
}
