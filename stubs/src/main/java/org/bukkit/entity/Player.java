// Stand-in for Bukkit's Player (not the real API): an op has every permission, others none.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final String name;
    private final boolean op;
    private final boolean playedBefore;
    private Location location;

    public Player(String name, boolean op, boolean playedBefore, Location location) {
        this.name = name;
        this.op = op;
        this.playedBefore = playedBefore;
        this.location = location;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public Player getPlayer() {
        return this;
    }

    /**
     * Same object each call; Bukkit returns a copy.
     */
    public Location getLocation() {
        return location;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    /**
     * Always true, with no event; in Bukkit a cancelled teleport gives false.
     */
    public boolean teleport(Location location) {
        System.out.println(name + " teleported to " + location.getWorld().getName() + " " + location.getX() + " "
                + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch());
        this.location = location;
        return true;
    }
}
