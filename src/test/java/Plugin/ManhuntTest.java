/*
 * Runs the Manhunt plugin end to end on the console-driven Server from the stubs folder. start
 * clears the plugin's static teams and started flag, can write a config.yml into a temporary
 * plugins folder, then builds a new Server that loads and enables the plugin and feeds it console
 * lines. game builds on start with three players and a running manhunt, and play sends further
 * lines. told and reply check only the newest message a player got. Manhunt keeps its teams in
 * static fields, so start must clear them before each new Server, or one test's players would
 * carry into the next.
 */
package Plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

// Each test loads the plugin on the stand-in server and plays it with the console's lines.
// A hunter compass left in the off hand once made a loop that never ended, so a test ends in 10 seconds.
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ManhuntTest {
    /**
     * JUnit makes a new empty folder for each test, so a config.yml written by one test never
     * reaches another.
     */
    @TempDir
    Path plugins;
    /**
     * Set anew by start; every helper below reads it, so start must run before play, player, told
     * or compasses.
     */
    Server server;

    void start(String config, String... lines) throws Exception {
        Manhunt.speedrunners.clear();
        Manhunt.hunters.clear();
        Manhunt.started = false;
        // With a null config no file is written; otherwise the text goes to
        // plugins/Manhunt/config.yml, which the plugin reads only if Manhunt is the name in
        // plugin.yml, since JavaPlugin.load names the data folder after it.
        if (config != null) Files.writeString(Files.createDirectories(plugins.resolve("Manhunt")).resolve("config.yml"), config);
        // The constructor loads and enables the plugin at once, so the config file has to be on
        // disk before this line.
        server = new Server(plugins.toFile());
        play(lines);
    }

    // A, B and C join, the speedrunners are added, and the manhunt starts
    void game(String config, String speedrunners, String... lines) throws Exception {
        start(config, "join A", "join B", "join C");
        // A adds each name, so A must be online; the names are split on single spaces, so "A B"
        // adds A and then B, and that order is the order the tests expect later.
        for (String name : speedrunners.split(" ")) play("cmd A manhunt speedrunners add " + name);
        play("cmd A manhunt start");
        play(lines);
    }

    void play(String... lines) {
        // Server.run prints and swallows any exception, so a bad line never fails a test by
        // itself; only the assertions do.
        for (String line : lines) server.run(line);
    }

    Player player(String name) {
        return server.player(name);
    }

    /**
     * Looks only at the newest message, so a check has to come straight after the line that causes
     * it; on a player with no messages get(-1) throws IndexOutOfBoundsException, and the failure
     * text lists every message.
     */
    void told(String name, String text) {
        List<String> told = player(name).told;
        assertTrue(told.get(told.size() - 1).contains(text), told.toString());
    }

    /**
     * Always sends the command as A and checks A's newest message.
     */
    void reply(String line, String text) {
        play("cmd A " + line);
        told("A", text);
    }

    /**
     * Counts slots, off hand included, whose stack Manhunt.isHunter accepts; empty slots reach
     * isHunter as null.
     */
    long compasses(String name) {
        return Arrays.stream(player(name).inventory.slots).filter(Manhunt::isHunter).count();
    }

    @Test
    void speedrunnersCommands() throws Exception {
        start(null, "join A", "join B");
        // Each of the four forms lacks an argument and must get the same reply.
        for (String line : new String[] {"manhunt", "manhunt speedrunners", "manhunt speedrunners add", "manhunt speedrunners remove"}) reply(line, "Incomplete command!");
        reply("manhunt speedrunners add Z", "Player not found!");
        reply("manhunt speedrunners add B", "B has been added to speedrunners' team.");
        assertEquals(List.of(player("B")), Manhunt.speedrunners);
        reply("manhunt speedrunners add B", "B §carledy has been added");
        reply("manhunt speedrunners list", "B");
        // Index 7 counts A's earlier replies: four incomplete-command replies, player not found,
        // the first add and the repeated add, so the list header is the eighth message and the
        // name B follows it.
        assertEquals("List of players in speedrunners' team (1):", player("A").told.get(7));
        reply("manhunt speedrunners jump", "There is no such command!");
        reply("manhunt jump", "There is no such command!");
        play("cmd A manhunt start");
        // Once the manhunt runs, both remove and add are refused.
        reply("manhunt speedrunners remove B", "You can't change list of players in speedrunners' team during manhunt!");
        reply("manhunt speedrunners add A", "during manhunt!");
        play("cmd A manhunt stop");
        reply("manhunt speedrunners remove B", "B has been removed from speedrunners' team.");
        reply("manhunt speedrunners remove B", "Player not found!");
        assertEquals(List.of(), Manhunt.speedrunners);
    }

    @Test
    void startResetsPlayersAndGivesHuntersCompasses() throws Exception {
        start(null, "join A", "join B");
        reply("manhunt start", "There are no speedrunners to start manhunt!");
        // A starts hurt, hungry and with no saturation, and B holds a plain compass in slot 0, so
        // the start can be seen to reset A and to give B a second compass.
        player("A").health = 3;
        player("A").food = 4;
        player("A").saturation = 0;
        player("B").inventory.addItem(new ItemStack(Material.COMPASS));
        play("cmd A manhunt speedrunners add A", "cmd A manhunt start");
        told("B", "Manhunt started!");
        // List.of compares boxed types too, so health, food and saturation must come back as
        // Double 20.0, Integer 20 and Float 20f.
        assertEquals(List.of(20.0, 20, 20f), List.of(player("A").health, player("A").food, player("A").saturation));
        assertEquals(List.of(0L, 1L), List.of(compasses("A"), compasses("B")));
        // addItem would put a second item in slot 1, so an empty slot 1 shows the hunter compass
        // was not simply appended after B's plain compass.
        assertEquals(null, player("B").inventory.slots[1]);
        reply("manhunt start", "Manhunt arledy started!");
    }

    @Test
    void stopAndDisableTakeCompassesBack() throws Exception {
        // B right-clicks with its compass, C swaps its compass into the off hand, and one tick
        // runs the plugin's tasks.
        game(null, "A", "click B", "swap C", "tick");
        player("B").inventory.addItem(new ItemStack(Material.COMPASS));
        reply("manhunt stop", "Manhunt has been stopped!");
        assertEquals(List.of(0L, 0L), List.of(compasses("B"), compasses("C")));
        // The plain compass B picked up sits in slot 1 and must survive stop, so stop may take
        // back only hunter compasses.
        assertEquals(Material.COMPASS, player("B").inventory.slots[1].getType());
        assertEquals(List.of(), Manhunt.hunters);
        // get(0) throws if no bar was made, so this test needs the default config to create a bar
        // by the time of B's click and the tick.
        assertEquals(false, server.bars.get(0).visible);
        reply("manhunt stop", "Manhunt isn't started!");
        play("cmd A manhunt start", "click B");
        // Called directly while a second manhunt runs, as Server.main does on stop, and expected
        // to take the compasses back just like the stop command.
        server.plugin.onDisable();
        assertEquals(0, compasses("B"));
        assertEquals(List.of(), Manhunt.hunters);
    }

    @Test
    void tabCompletion() throws Exception {
        start(null, "join A", "join B", "cmd A manhunt speedrunners add A");
        // The cast fails unless the command's executor is also its TabCompleter.
        TabCompleter completer = (TabCompleter) server.plugin.getCommand("manhunt").executor;
        // Each args array pairs with the list at the same index: "s" offers the three words
        // starting with s, an empty second word offers all three subcommands, and add offers only
        // B, who is not yet a speedrunner, while remove offers only the speedrunner A.
        String[][] lines = {{"s"}, {"st"}, {"speedrunners", ""}, {"speedrunners", "r"}, {"speedrunners", "add", ""}, {"speedrunners", "remove", ""}};
        List<?> expected = List.of(List.of("speedrunners", "start", "stop"), List.of("start", "stop"), List.of("add", "remove", "list"), List.of("remove"), List.of("B"), List.of("A"));
        for (int i = 0; i < lines.length; i++) assertEquals(expected.get(i), completer.onTabComplete(player("A"), null, "manhunt", lines[i]));
    }

    @Test
    void rightClickPicksTheNextSpeedrunner() throws Exception {
        game(null, "A B");
        // Clicks go through the speedrunners in the order they were added and wrap around: A, B,
        // then A again.
        for (String target : new String[] {"A", "B", "A"}) {
            play("click C");
            told("C", "Compass is now locating §2" + target);
        }
        // Slot 1 is empty, and C's newest message must still name A, so a click with an empty hand
        // must not move the target on to B.
        play("slot C 1", "click C");
        told("C", "locating §2A");
    }

    @Test
    void compassFollowsTheTargetInItsWorld() throws Exception {
        // With the default config one tick after A's move is enough for B's compass to point at A.
        game("language: en", "A", "click B", "tp A world 5 6 7", "tick");
        var seen = player("A").location;
        assertEquals(seen, player("B").compassTarget);
        play("tp A world_nether 1 2 3", "tick");
        // A is now in the nether while B is still in world, so B's compass keeps the last location
        // seen in B's world.
        assertEquals(seen, player("B").compassTarget);
        // With only the language set, no boss bar is made at all.
        assertEquals(List.of(), server.bars);
    }

    @Test
    void compassMovesWhenTheBarIsFullAndTheBarHidesWithoutACompassInHand() throws Exception {
        // Worked case: with compass-delay 2, after 40 ticks the bar is full (1.0) and shown, yet
        // B's compass target is still null; the 41st tick moves it to A.
        game("language: en\ncompass-delay: 2\nhold-compass-to-track: true", "A", "click B", "tp A world 5 6 7", "tick 40");
        BossBar bar = server.bars.get(0);
        assertEquals(List.of("Locating A", 1.0, true), List.of(bar.title, bar.progress, bar.visible));
        assertEquals(null, player("B").compassTarget);
        play("tick");
        assertEquals(player("A").location, player("B").compassTarget);
        // With hold-compass-to-track on, holding the empty slot 1 hides the bar and sets its
        // progress back to 0.
        play("slot B 1", "tick");
        assertEquals(List.of(0.0, false), List.of(bar.progress, bar.visible));
        // The swap moves the compass from slot 0 into the off hand, and the bar shows again, so a
        // compass in the off hand counts as holding it.
        play("slot B 0", "swap B", "tick");
        assertEquals(true, bar.visible);
    }

    @Test
    void teamTrack() throws Exception {
        game("language: en\nteam-track: true", "A B", "join D", "click A");
        // With team-track on, the speedrunners A and B also get a compass, and A's click points it
        // at teammate B.
        assertEquals(List.of(1L, 1L, 1L), List.of(compasses("A"), compasses("B"), compasses("C")));
        told("A", "locating §2B");
        // The hunter C goes through A, B and D, who joined after the start, so the list here holds
        // teammates of C as well.
        for (String target : new String[] {"A", "B", "D"}) {
            play("click C");
            told("C", "locating §2" + target);
        }
        play("kill A");
        // After speedrunner A dies, B has no hunter compass, and rejoining does not bring one
        // back.
        assertEquals(0, compasses("B"));
        play("quit B", "join B");
        assertEquals(0, compasses("B"));
    }

    @Test
    void deaths() throws Exception {
        // C aims at A and A dies: A must turn spectator and leave the team, and C's compass must
        // move on to B.
        game(null, "A B", "click C", "kill A");
        assertEquals(GameMode.SPECTATOR, player("A").gameMode);
        assertEquals(List.of(player("B")), Manhunt.speedrunners);
        told("C", "locating §2B");
        play("kill C");
        // The ground stays empty when hunter C dies, so its compass must be taken out of the drops
        // list that the kill line puts on the ground.
        assertEquals(List.of(), server.ground);
        play("kill B");
        // The death of the last speedrunner ends the manhunt with the hunters' win.
        told("A", "Hunters win!");
        assertEquals(false, Manhunt.started);
    }

    @Test
    void dragonDeathInTheEnd() throws Exception {
        // A dragon death while no speedrunner is in world_the_end must not end the game; the same
        // event after A arrives there does.
        game(null, "A", "dragon world_the_end");
        assertEquals(true, Manhunt.started);
        play("tp A world_the_end 0 0 0", "dragon world_the_end");
        told("B", "Speedrunners win!");
        assertEquals(false, Manhunt.started);
    }

    @Test
    void speedrunnerCannotPickUpAHunterCompass() throws Exception {
        // The compass B drops must vanish from the ground without reaching speedrunner A, while
        // hunter B may pick up C's.
        game(null, "A", "drop B", "pickup A");
        assertEquals(List.of(), server.ground);
        assertEquals(0, compasses("A"));
        play("drop C", "pickup B");
        assertEquals(1, compasses("B"));
    }

    @Test
    void respawnAndRejoin() throws Exception {
        // B swaps its compass into the off hand and rejoins, and D joins late; both hunters must
        // end with one compass, B's still in the off hand.
        game(null, "A C", "click B", "tick", "swap B", "quit B", "join B", "join D");
        assertEquals(true, Manhunt.isHunter(player("B").inventory.getItemInOffHand()));
        assertEquals(List.of(1L, 1L), List.of(compasses("B"), compasses("D")));
        // Player has no equals of its own, so the bar must hold the new B object that join
        // created, not the one that quit.
        assertEquals(List.of(player("B")), server.bars.get(0).players);
        play("kill B");
        // Hunter B must keep exactly one compass across death and respawn.
        assertEquals(1, compasses("B"));
        play("quit A", "join A", "quit C", "join C");
        // A and C come back as new Player objects, so the hunter's target and the team list must
        // point at those, still in the order A, C.
        assertEquals(player("A"), Manhunt.hunters.get(0).target.player);
        assertEquals(List.of(player("A"), player("C")), Manhunt.speedrunners);
    }

    @Test
    void russian() throws Exception {
        // With language ru the plugin must answer in Russian.
        start("language: ru", "join A");
        reply("manhunt", "Неполная команда!");
    }
}
