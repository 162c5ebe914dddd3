package Plugin;

import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * A player holding a hunter compass, the player being tracked, and an optional progress bar.
 */
class Hunter {
    class Target {
        public Player player;               // the last player, which the hunter point
        public Location last;               // the location of the last player, which the hunter point
    }

    public Player player;
    public Target target = new Target();
    public BossBar bar;

    public Hunter(Player player) {
        this.player = player;
    }
}
