/*
 * Produces player-facing text. When the language is Russian, known English message keys are
 * swapped for Russian text; then & colour codes are converted and String.format inserts the
 * arguments. Keys must match the callers' strings exactly, and any unmatched string passes through
 * in English. setLanguage is set from the "language" config value.
 */
package Plugin;

import net.md_5.bungee.api.ChatColor;

class Translator {
    /**
     * Stays null until setLanguage matches a value; null behaves like ENGLISH, because only
     * RUSSIAN is checked.
     */
    static Language lang;
    enum Language {
        ENGLISH,
        RUSSIAN
    }

    public static String translate(String str, Object... objects) {
        if (lang == Language.RUSSIAN) {
            if (str.equals("Locating ")) str = "Поиск ";
            else if (str.equals("&aSpeedrunners win!")) str = "&aСпидраннеры победили!";
            else if (str.equals("&aHunters win!")) str = "&aХантеры победили!";
            else if (str.equals("&aCompass is now locating &2%s&a.")) str = "&aКомпасс теперь показывает на &2%s&a.";
            else if (str.equals("&cIncomplete command!")) str = "&cНеполная команда!";
            else if (str.equals("&cYou can't change list of players in speedrunners' team during manhunt!")) str = "&cВы не можете изменять список игроков в команде спидраннеров во время менханта!";
            else if (str.equals("&4%s &carledy has been added in speedrunners' team!")) str = "&4%s &cуже был добавлен в команду спидраннеров!";
            else if (str.equals(" has been added to speedrunners' team.")) str = " был добавлен в команду спидраннеров.";
            else if (str.equals("&cPlayer not found!")) str = "&cИгрок не найден!";
            else if (str.equals(" has been removed from speedrunners' team.")) str = " был удалён из команды спидраннеров.";
            else if (str.equals("List of players in speedrunners' team (%s):")) str = "Список игроков в команде спидраннеров (%s):";
            else if (str.equals("&cThere are no speedrunners to start manhunt!")) str = "&cНет спидраннеров, чтобы начать менхант!";
            else if (str.equals("&cManhunt arledy started!")) str = "&cМенхант уже начался!";
            else if (str.equals("&aManhunt started!")) str = "&aМенхант начался!";
            else if (str.equals("&cManhunt isn't started!")) str = "&cМенхант не начат!";
            else if (str.equals("&cManhunt has been stopped!")) str = "&cМенхант остановлен!";
            else if (str.equals("&cThere is no such command!")) str = "&cНет такой команды!";
        }
        // Colours are converted before formatting, so & in the arguments is left as is. For
        // example, translate("&4%s ...", "Bob") colours the template first and then inserts Bob.
        str = String.format(ChatColor.translateAlternateColorCodes('&', str), objects);
        return str;
    }

    public static void setLanguage(String language) {
        // Only "en" and "ru" are recognised; any other string leaves the language unchanged.
        switch (language) {
            case "en":
                lang = Language.ENGLISH;
                break;
            case "ru":
                lang = Language.RUSSIAN;
                break;
        }
    }
}
