/*
 * Runs the manhunt command and its tab completion by dispatching on the first argument:
 * "speedrunners add/remove/list" edits the shared speedrunners list in Manhunt, "start" sets the
 * shared started flag and equips players, and "stop" hands off to Manhunt.stop. Roster edits are
 * refused while started is true, and start needs a non-empty roster, so the team is fixed before a
 * hunt begins. Tab completion suggests player names and subcommand words matched against the last
 * word being typed.
 */
package Plugin;

import static Plugin.Manhunt.speedrunners;
import static Plugin.Manhunt.started;
import static Plugin.Manhunt.stop;
import static Plugin.Translator.translate;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

class Commands implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every path ends by returning true, so Bukkit never prints the command's usage text; each
        // error is reported to the sender as a translated message instead.
        if (!(args.length > 0)) sender.sendMessage(translate("&cIncomplete command!")); else {
            if (args[0].equalsIgnoreCase("speedrunners")) {
                if (args.length > 1) {
                    if (args[1].equalsIgnoreCase("add")) {
                        if (args.length > 2) {
                            // The length check comes first, so a short command during a hunt still
                            // reports "Incomplete command" rather than the lock message.
                            if (started) {
                                sender.sendMessage(translate("&cYou can't change list of players in speedrunners' team during manhunt!"));
                                return true;
                            }
                            boolean find = false;
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                // Players are matched on the exact, case-sensitive display name,
                                // which can differ from the login name.
                                if (player.getDisplayName().equals(args[2])) {
                                    find = true;
                                    // A player already on the team triggers an early return, so
                                    // the list never holds the same Player object twice.
                                    if (speedrunners.contains(player)) {
                                        sender.sendMessage(translate("&4%s &carledy has been added in speedrunners' team!", args[2]));
                                        return true;
                                    }
                                    speedrunners.add(player);
                                    // The player name is joined outside translate, so only the
                                    // fixed suffix goes through translation, colour codes and
                                    // formatting.
                                    Bukkit.broadcastMessage(args[2] + translate(" has been added to speedrunners' team."));
                                    break;
                                }
                            }
                            if (!find) sender.sendMessage(translate("&cPlayer not found!"));
                        } else sender.sendMessage(translate("&cIncomplete command!"));
                    } else if (args[1].equalsIgnoreCase("remove")) {
                        if (args.length > 2) {
                            if (started) {
                                sender.sendMessage(translate("&cYou can't change list of players in speedrunners' team during manhunt!"));
                                return true;
                            }
                            boolean find = false;
                            // The loop breaks right after the removal, so it never continues
                            // iterating over the list it has just changed.
                            for (Player player : speedrunners)
                                if (player.getDisplayName().equals(args[2])) {
                                    find = true;
                                    speedrunners.remove(player);
                                    Bukkit.broadcastMessage(args[2] + translate(" has been removed from speedrunners' team."));
                                    break;
                                }
                            if (!find) sender.sendMessage(translate("&cPlayer not found!"));
                        } else sender.sendMessage(translate("&cIncomplete command!"));
                    } else if (args[1].equalsIgnoreCase("list")) {
                        // The team size goes in as a format argument and fills the %s in the
                        // translated header.
                        sender.sendMessage(translate("List of players in speedrunners' team (%s):", speedrunners.size()));
                        for (Player player : speedrunners) sender.sendMessage(player.getDisplayName());
                    } else sender.sendMessage(translate("&cThere is no such command!"));
                } else sender.sendMessage(translate("&cIncomplete command!"));
            } else if (args[0].equalsIgnoreCase("start")) {
                // The empty-roster check comes before the started check, so an empty team reports
                // that error even when a hunt is running.
                if (speedrunners.isEmpty()) sender.sendMessage(translate("&cThere are no speedrunners to start manhunt!"));
                else if (!started) {
                    // started must be true before the loop, because giveCompass checks
                    // haveCompass, and haveCompass returns false while no hunt is running.
                    started = true;
                    // Every online player, speedrunners included, is healed, fed and has their
                    // inventory emptied. giveCompass then equips only those haveCompass allows:
                    // non-speedrunners, plus speedrunners when team tracking is on and more than
                    // one speedrunner remains.
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.setFoodLevel(20);
                        player.setSaturation(20);
                        player.setHealth(20);
                        player.getInventory().clear();
                        Manhunt.giveCompass(player);
                    }
                    Bukkit.broadcastMessage(translate("&aManhunt started!"));
                } else sender.sendMessage(translate("&cManhunt arledy started!"));
            } else if (args[0].equalsIgnoreCase("stop")) {
                // stop clears started, removes every hunter compass and boss bar, and broadcasts
                // the message.
                if (started) stop("&cManhunt has been stopped!");
                else sender.sendMessage(translate("&cManhunt isn't started!"));
            } else sender.sendMessage(translate("&cThere is no such command!"));
        }
        return true;
    }

    /**
     * Uses a case-sensitive prefix test against the last typed word. For example, a last word of
     * "st" matches "start" and "stop" but not "speedrunners", and an empty last word matches
     * everything.
     */
    void addSubcommand(String subcommand, String[] args, List<String> list) {
        if (subcommand.startsWith(args[args.length - 1])) list.add(subcommand);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> result = new ArrayList<>();
        // After "add" it suggests online players not yet on the team; after "remove" it suggests
        // online players who are on it.
        if (args[0].equalsIgnoreCase("speedrunners")) {
            if (args.length > 1) {
                if (args[1].equalsIgnoreCase("add")) {
                    for (Player player : Bukkit.getOnlinePlayers())
                        if (!speedrunners.contains(player)) result.add(player.getDisplayName());
                } else if (args[1].equalsIgnoreCase("remove"))
                    for (Player player : Bukkit.getOnlinePlayers())
                        if (speedrunners.contains(player)) result.add(player.getDisplayName());
            }
            // With one or two words typed, the team subcommands are compared against the last
            // word. With just ["speedrunners"] that word is "speedrunners", which none of
            // add/remove/list start with, so nothing is added.
            if (args.length < 3) {
                addSubcommand("add", args, result);
                addSubcommand("remove", args, result);
                addSubcommand("list", args, result);
            }
        }
        // The top-level words are offered only while the first word is still being typed.
        if (args.length < 2) {
            addSubcommand("speedrunners", args, result);
            addSubcommand("start", args, result);
            addSubcommand("stop", args, result);
        }
        return result;
    }
}
