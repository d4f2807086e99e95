// Stand-in for Bukkit's Plugin (not the real API): the members the project calls on it.
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    File getDataFolder();

    FileConfiguration getConfig();

    void saveConfig();

    void saveResource(String resourcePath, boolean replace);
}
