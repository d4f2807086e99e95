/*
 * Binds one YAML configuration to messages.yml in the plug-in's data folder. The first getConfig
 * copies the jar's copy only if the file is absent, then loads it. reload and save reuse that file
 * and print failures instead of throwing.
 */
package me.ixdetix.plugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

// The messages file, messages.yml in the data folder, written from the jar's copy when absent.
public class CustomYML extends YamlConfiguration {
private static CustomYML config;
private final Plugin plugin = Main.instance;
/**
 * Field initialisers run in order, so this is built after plugin, and Main.instance must already
 * be set when getConfig first runs.
 */
private final File file = new File(plugin.getDataFolder(), "messages.yml");

// One instance for the enabled plug-in; a plug-in loaded again gets its own.
public static CustomYML getConfig() {
    if(config == null || config.plugin != Main.instance) {
        config = new CustomYML();
    }
    return config;
}

private CustomYML() {
    plugin.saveResource("messages.yml", false);
    reload();
}

public void reload() {
    try {
        load(file);
    } catch (IOException | InvalidConfigurationException e) {
        e.printStackTrace();
    }
}

public void save() {
    try {
        save(file);
    } catch (IOException e) {
        e.printStackTrace();
    }
}
}
