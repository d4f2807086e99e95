// Stand-in for Bukkit's YamlConfiguration (not the real API); FileConfiguration does the work.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
