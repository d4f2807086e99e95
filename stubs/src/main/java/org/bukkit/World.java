// Stand-in for Bukkit's World (not the real API): a world is only its name here.
package org.bukkit;

/**
 * A class here; Bukkit's World is an interface.
 */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
