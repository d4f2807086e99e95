// Stand-in for Bukkit's CommandSender (not the real API); as such, the console, with every permission.
package org.bukkit.command;

/**
 * A class here; Bukkit's CommandSender is an interface.
 */
public class CommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
