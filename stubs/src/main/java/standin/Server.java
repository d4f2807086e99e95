// Stand-in for a Bukkit server (no Minecraft server): loads each jar in plugins/ of its folder by the
// jar's plugin.yml, enables it and takes console lines from standard input, as the README says.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {

    // The server folder is the first argument, else the working directory.
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        Bukkit.pluginManager = new PluginManager();
        Bukkit.console = new CommandSender();
        Bukkit.worlds = new HashMap<>(Map.of("world", new World("world")));
        Map<String, JavaPlugin> commands = new HashMap<>();
        List<JavaPlugin> plugins = new ArrayList<>();
        for (File jar : new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, Object> description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(in);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            // Of plugin.yml's commands only the names are used next; aliases, permissions and
            // usage are ignored, unlike Bukkit.
            plugin.init(new File(folder, "plugins/" + description.get("name")));
            ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, plugin));
            plugins.add(plugin);
            // Each plugin is enabled as soon as it loads, in listFiles order; Bukkit loads every
            // plugin first and orders them by depend.
            plugin.onEnable();
        }

        Map<String, Player> players = new HashMap<>();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("join") && words.length > 1) {
                    boolean op = words.length > 2 && words[2].equals("op");
                    int at = op ? 3 : 2;
                    String[] where = words.length > at + 5 ? Arrays.copyOfRange(words, at, at + 6) : "world 0 64 0 0 0".split(" ");
                    // Played before means joined earlier in this run; Bukkit keeps that across
                    // restarts.
                    Player player = new Player(words[1], op, players.containsKey(words[1]),
                            new Location(Bukkit.worlds.computeIfAbsent(where[0], World::new), Double.parseDouble(where[1]),
                                    Double.parseDouble(where[2]), Double.parseDouble(where[3]), Float.parseFloat(where[4]),
                                    Float.parseFloat(where[5])));
                    players.put(words[1], player);
                    Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
                } else if (!line.isBlank()) {
                    boolean typed = words.length > 1 && words[1].startsWith("/");
                    CommandSender sender = typed ? players.get(words[0]) : Bukkit.console;
                    String label = typed ? words[1].substring(1) : words[0];
                    JavaPlugin plugin = commands.get(label.toLowerCase());
                    if (sender == null) {
                        System.out.println(words[0] + " is not online");
                    } else if (plugin == null) {
                        sender.sendMessage("Unknown command: " + label);
                    } else {
                        // The result is ignored; Bukkit sends the command's usage when onCommand
                        // returns false.
                        plugin.onCommand(sender, new Command(label.toLowerCase()), label,
                                Arrays.copyOfRange(words, typed ? 2 : 1, words.length));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        plugins.forEach(JavaPlugin::onDisable);
    }
}
