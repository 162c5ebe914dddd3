/*
 * Repeating task, scheduled every tick by onEnable, that points each registered hunter's compass
 * at its target while a hunt runs. When delay is nonzero, each hunter gets a boss bar that fills
 * by 0.05/delay per tick; a full bar triggers one locate and restarts. At 20 ticks per second this
 * gives about one fix every delay seconds, for example delay 3 adds about 0.0167 per tick and
 * fills in about 60 ticks. When delay is 0 the compass updates every tick, and hold limits
 * tracking to hunters holding a compass in either hand.
 */
package Plugin;

import static Plugin.Manhunt.hunters;
import static Plugin.Manhunt.started;
import static Plugin.Translator.translate;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.scheduler.BukkitRunnable;

class Tick extends BukkitRunnable {
    Server server;
    int delay;
    boolean hold;

    public Tick(Server server, int delay, boolean hold) {
        this.server = server;
        this.delay = delay;
        this.hold = hold;
    }

    @Override
    public void run() {
        if (!started) return;
        for (Hunter hunter : hunters) {
            if (delay != 0) {
                if (hunter.bar == null) {
                    // The bar is created on the first tick after a hunter registers, titled with
                    // the current target.
                    hunter.bar = server.createBossBar(translate("Locating ") + hunter.target.player.getDisplayName(), BarColor.PURPLE, BarStyle.SOLID);
                    hunter.bar.addPlayer(hunter.player);
                }
                // Letting go of the compass hides the bar and resets it, so tracking restarts from
                // empty when it is held again.
                if (hold && hunter.player.getInventory().getItemInMainHand().getType() != Material.COMPASS && hunter.player.getInventory().getItemInOffHand().getType() != Material.COMPASS) {
                    hunter.bar.setProgress(0);
                    hunter.bar.setVisible(false);
                    continue;
                }
                if (!hunter.bar.isVisible()) hunter.bar.setVisible(true);
                // Progress equals exactly 1 only after the clamp below, so the locate happens on
                // the tick after the bar fills.
                if (hunter.bar.getProgress() == 1) {
                    hunter.bar.setProgress(0);
                    locate(hunter);
                }
                // The clamp keeps progress within 0 to 1, the range BossBar accepts.
                if (hunter.bar.getProgress() + 0.05f / delay < 1) hunter.bar.setProgress(hunter.bar.getProgress() + 0.05f / delay);
                else hunter.bar.setProgress(1);
            } else if (!hold || hunter.player.getInventory().getItemInMainHand().getType() == Material.COMPASS || hunter.player.getInventory().getItemInOffHand().getType() == Material.COMPASS) locate(hunter);
        }
    }

    void locate(Hunter hunter) {
        // The stored location is refreshed only when both players are in the same world; otherwise
        // the compass keeps pointing at the last location seen.
        if (hunter.player.getWorld() == hunter.target.player.getWorld()) hunter.target.last = hunter.target.player.getLocation();
        hunter.player.setCompassTarget(hunter.target.last);
    }
}
