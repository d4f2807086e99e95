// Stand-in for Bukkit's Bukkit class (not the real API), over what standin.Server sets at its start.
package org.bukkit;

import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    public static PluginManager pluginManager;
    public static CommandSender console;
    public static Map<String, World> worlds;

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }
}
