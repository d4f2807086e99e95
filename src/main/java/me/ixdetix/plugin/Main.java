/*
 * Keeps one spawn point (world name, x, y, z, pitch, yaw) under the Spawn section of the plugin
 * config and teleports players to it. The commands work on that section: setspawn copies the
 * sender's current location into it and saves, spawn rebuilds a Location from it, reload re-reads
 * the plugin config and the CustomYML message file, and anything else prints the Help list. The
 * join listener teleports new players to the same Location, and returning players too when
 * Spawn.OnlyFirstJoin is "false". Message text comes from CustomYML.getConfig(), with the Prefix
 * entry usually put in front. The static instance field is set in onEnable, so commands and joins
 * rely on enable having run first.
 */
package me.ixdetix.plugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object is both the plugin entry point and its own listener, so command handling and join
 * handling share the same config.
 */
public class Main extends JavaPlugin implements Listener {
/**
 * Assigned in onEnable; command and join code read and save the spawn through this static rather
 * than through this.
 */
public static Plugin instance;

@Override
public void onEnable() {
    // Registering this object as a listener is what makes onJoin receive PlayerJoinEvent.
    Bukkit.getPluginManager().registerEvents(this, this);
    instance = this;
    
    // Writes the bundled config.yml to the data folder only when no file exists yet, so later
    // reads of the Spawn keys find a file.
    saveDefaultConfig();
    // Lets default values fill in keys missing from an existing file, so older configs still get
    // the keys this code reads.
    getConfig().options().copyDefaults(true);
    
    final CustomYML config = CustomYML.getConfig();
    // Each message is Prefix plus the message entry, with every & turned into § so color codes
    // render; for example "&7On" becomes "§7On".
    Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Enabled").replace("&", "§"));
    Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + "§7Author: §eJane Sample");
    config.options().copyDefaults();
}
/**
 * Only reports the Disabled message; spawn data was already written to disk by setspawn, so
 * nothing needs saving here.
 */
public void onDisable() {
    final CustomYML config = CustomYML.getConfig();
    Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Disabled").replace("&", "§"));
}
	
    /**
     * Routes first by command name (exspawn, spawn, setspawn, exreload), then for exspawn by the
     * first argument, ignoring case. Every path returns true, so Bukkit never falls back to
     * printing the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
    if(cmd.getName().equalsIgnoreCase("exspawn")) {
        // With no arguments, help is shown; players get it in chat, and any other sender gets it
        // on the server console.
        if(args.length==0) {
            if(sender instanceof Player) {	
                final CustomYML config = CustomYML.getConfig();
                // Each Help entry is sent as its own line, with & replaced per line.
                for (String s : config.getStringList("Help")) {
                sender.sendMessage(s.replace("&", "§"));
                }
	            return true;
            } else {
                final CustomYML config = CustomYML.getConfig();
                for (String s : config.getStringList("Help")) {
                    Bukkit.getConsoleSender().sendMessage(s.replace("&", "§"));
                }
	            return true;
          	}
        }
        else if(args[0].equalsIgnoreCase("setspawn")) {
            // Only a player has a location to record, so other senders get NoConsole on the
            // console.
            if(sender instanceof Player) {	
			    final Player p = (Player)sender;
			    if(sender.hasPermission("exspawn.setspawn")) {
                    
                    // The world is stored by name because the config holds plain values; it is
                    // looked up again with Bukkit.getWorld when teleporting.
                    final String world = p.getLocation().getWorld().getName();
                    final Double x = p.getLocation().getX();
                    final Double y = p.getLocation().getY();
                    final Double z = p.getLocation().getZ();
                    // Location keeps pitch and yaw as floats; they are widened to double here (a
                    // yaw of -90.0f is stored as -90.0) and cast back to float when read.
                    final Double pitch = (double) p.getLocation().getPitch();
                    final Double yaw = (double) p.getLocation().getYaw();
                    
                    instance.getConfig().set("Spawn.World", world);
				    instance.getConfig().set("Spawn.X", x);
				    instance.getConfig().set("Spawn.Y", y);
				    instance.getConfig().set("Spawn.Z", z);
                    instance.getConfig().set("Spawn.Pitch", pitch);
				    instance.getConfig().set("Spawn.Yaw", yaw);
				    // Writing at once makes the new spawn survive a restart or a reload, which
				    // re-reads this file from disk.
				    instance.saveConfig();
				
                    final CustomYML config = CustomYML.getConfig();
                    sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("SpawnSet").replace("&", "§"));
			    }else{
                  final CustomYML config = CustomYML.getConfig();
                  sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoPermission").replace("&", "§"));
				}
			} else{
                final CustomYML config = CustomYML.getConfig();
		        Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoConsole").replace("&", "§"));
		    }
		        
        } else if(args[0].equalsIgnoreCase("spawn")) {
            if(sender instanceof Player) {	
                // A Spawn.World value equal to the text "null", in any case, means no spawn has
                // been saved yet.
                if(instance.getConfig().getString("Spawn.World").equalsIgnoreCase("null")) {
				    // Players allowed to set the spawn get SpawnNotSet and everyone else gets
				    // NoSpawnSet, so the two groups can be told different things.
				    if(sender.hasPermission("exspawn.setspawn")) {
                        final CustomYML config = CustomYML.getConfig();
                        sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("SpawnNotSet").replace("&", "§"));
				    } else {
                        final CustomYML config = CustomYML.getConfig();
                        sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoSpawnSet").replace("&", "§"));	
				    }
			    } else {
                    final Player p = (Player)sender;
                    
                    final String world = instance.getConfig().getString("Spawn.World");
                    // Bukkit's getDouble gives 0.0 for a missing key, so a partly filled Spawn
                    // section resolves to coordinate 0 on that axis.
                    final Double x = instance.getConfig().getDouble("Spawn.X");
                    final Double y = instance.getConfig().getDouble("Spawn.Y");
                    final Double z = instance.getConfig().getDouble("Spawn.Z");
                    final float Pitch = (float) instance.getConfig().getDouble("Spawn.Pitch");
                    final float Yaw = (float) instance.getConfig().getDouble("Spawn.Yaw");
                        
                    // The world is resolved by name at teleport time. Pitch and yaw are set after
                    // construction because this constructor takes only coordinates.
                    final Location Spawn = new Location(Bukkit.getWorld(world), x, y, z);
                    Spawn.setPitch(Pitch);
				    Spawn.setYaw(Yaw);
					p.getPlayer().teleport(Spawn);
                        
                    final CustomYML config = CustomYML.getConfig();
                    p.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Teleported").replace("&", "§"));
				}		   
			} else {
                final CustomYML config = CustomYML.getConfig();
                Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoConsole").replace("&", "§"));
		    }    
		} else if(args[0].equalsIgnoreCase("reload")) {
		    // Players need exspawn.reload; the console branch below reloads without a permission
		    // check.
		    if(sender instanceof Player) {	
                if(sender.hasPermission("exspawn.reload")) {
                    // Reading from disk before saving keeps manual edits to config.yml; saving
                    // first would overwrite them with the values in memory.
                    reloadConfig();
                    saveConfig();
                    final CustomYML config = CustomYML.getConfig();
                    // The message file is reloaded the same way, so edited message text takes
                    // effect without a restart.
                    config.reload();
                    config.save();
                    sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Reloaded").replace("&", "§"));
			    }else{
                    final CustomYML config = CustomYML.getConfig();
                    sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoPermission").replace("&", "§"));
			    }
		    }else{
                reloadConfig();
                saveConfig();
                final CustomYML config = CustomYML.getConfig();
                config.reload();
                config.save();
                Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Reloaded").replace("&", "§"));
		    }
	    } else {
            // Any unrecognised first argument falls back to the help list, just like no argument.
            if(sender instanceof Player) {	
                final CustomYML config = CustomYML.getConfig();
                for (String s : config.getStringList("Help")) {
                sender.sendMessage(s.replace("&", "§"));
                }
	            return true;
            } else {
                final CustomYML config = CustomYML.getConfig();
                for (String s : config.getStringList("Help")) {
                    Bukkit.getConsoleSender().sendMessage(s.replace("&", "§"));
                }
	            return true;
          	}
	    }    
    } else if(cmd.getName().equalsIgnoreCase("spawn")) {
        final CustomYML config = CustomYML.getConfig();
		if(sender instanceof Player) {
			if(instance.getConfig().getString("Spawn.World").equalsIgnoreCase("null")){
				if(sender.hasPermission("exspawn.setspawn")) {
				    sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("SpawnNotSet").replace("&", "§"));
				} else {
				    sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoSpawnSet").replace("&", "§"));		
				}
			} else{
                final Player p = (Player)sender;
				
				
				final String world = instance.getConfig().getString("Spawn.World");
			    final Double x = instance.getConfig().getDouble("Spawn.X");
			    final Double y = instance.getConfig().getDouble("Spawn.Y");
			    final Double z = instance.getConfig().getDouble("Spawn.Z");
			    final float Pitch = (float) instance.getConfig().getDouble("Spawn.Pitch");
			    final float Yaw = (float) instance.getConfig().getDouble("Spawn.Yaw");

					
				final Location Spawn = new Location(Bukkit.getWorld(world), x, y, z);
					
					Spawn.setPitch(Pitch);
					Spawn.setYaw(Yaw);
					
					p.getPlayer().teleport(Spawn);
					p.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Teleported").replace("&", "§"));
				}		   
			}
			else
			{
		        Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoConsole").replace("&", "§"));
		    }    
		
	}else if(cmd.getName().equalsIgnoreCase("setspawn")) {
        // The standalone setspawn behaves like exspawn setspawn and writes the same Spawn keys.
        final CustomYML config = CustomYML.getConfig();
	    if(sender instanceof Player) {
		    final Player p = (Player)sender;
			
			if(sender.hasPermission("exspawn.setspawn")) {
				
                final String world = p.getLocation().getWorld().getName();
				final Double x = p.getLocation().getX();
				final Double y = p.getLocation().getY();
				final Double z = p.getLocation().getZ();
				final Double pitch = (double) p.getLocation().getPitch();
				final Double yaw = (double) p.getLocation().getYaw();
				
                instance.getConfig().set("Spawn.World", world);
				instance.getConfig().set("Spawn.X", x);
				instance.getConfig().set("Spawn.Y", y);
				instance.getConfig().set("Spawn.Z", z);
                instance.getConfig().set("Spawn.Pitch", pitch);
				instance.getConfig().set("Spawn.Yaw", yaw);
				instance.saveConfig();
				sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("SpawnSet").replace("&", "§"));
			}else{
			    sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoPermission").replace("&", "§"));
			}
		}else{
		    Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoConsole").replace("&", "§"));
	    }
		
	}else if(cmd.getName().equalsIgnoreCase("exreload")) {
		// The standalone exreload behaves like exspawn reload: players need exspawn.reload, and
		// the console is always allowed.
		final CustomYML config = CustomYML.getConfig();
		if(sender instanceof Player) {	
			 if(sender.hasPermission("exspawn.reload")) {
				 reloadConfig();
				 saveConfig();
				 
				 config.reload();
				 config.save();
				 sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Reloaded").replace("&", "§"));
			 }else{
				 sender.sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("NoPermission").replace("&", "§"));
			}
		}else{
				 reloadConfig();
				 saveConfig();
				 
				 config.reload();
				 config.save();
				 Bukkit.getConsoleSender().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("Reloaded").replace("&", "§"));
		}
				
		
	} else {
	    // Any other command name that reaches this method gets the help list.
	    final CustomYML config = CustomYML.getConfig();
		if(sender instanceof Player) {	
			for (String s : config.getStringList("Help")) {
				sender.sendMessage(s.replace("&", "§"));
			}
			return true;
		}else{
			for (String s : config.getStringList("Help")) {
				Bukkit.getConsoleSender().sendMessage(s.replace("&", "§"));
			}
			return true;
		}
					
	}
	
		
	return true;
		
	}
	
	/**
	 * Moves joining players to the saved spawn; whether a returning player is moved depends on
	 * Spawn.OnlyFirstJoin.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
	
		// The location parts are read before checking whether a spawn exists; they are used only
		// in the teleport branches.
		final String world = instance.getConfig().getString("Spawn.World");
		final Double x = instance.getConfig().getDouble("Spawn.X");
		final Double y = instance.getConfig().getDouble("Spawn.Y");
		final Double z = instance.getConfig().getDouble("Spawn.Z");
		final float Pitch = (float) instance.getConfig().getDouble("Spawn.Pitch");
		final float Yaw = (float) instance.getConfig().getDouble("Spawn.Yaw");
		final CustomYML config = CustomYML.getConfig();
			
		// hasPlayedBefore is false on a player's first join, which sends them to the else branch
		// below.
		if(e.getPlayer().hasPlayedBefore()) {
		    // returning players are only moved when the spawn applies to every join
		    if(instance.getConfig().getString("Spawn.OnlyFirstJoin").equalsIgnoreCase("false")) {	
			    // If no spawn is saved, nobody is moved, and only players who can set it are
			    // warned.
			    if(instance.getConfig().getString("Spawn.World").equalsIgnoreCase("null")){
				    if(e.getPlayer().hasPermission("exspawn.setspawn")) {
					    e.getPlayer().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("SpawnNotSet").replace("&", "§"));
				    }	
			    } else {
				    	// Teleporting inside the join handler places the player at spawn as they
				    	// arrive.
				    	final Location Spawn = new Location(Bukkit.getWorld(world), x, y, z);
				    	Spawn.setPitch(Pitch);
					    Spawn.setYaw(Yaw);
					    e.getPlayer().teleport(Spawn);
			    }
		    } else {
		        // With OnlyFirstJoin set to anything but "false", returning players stay where
		        // they logged out, but staff are still warned when no spawn is saved.
		        if(instance.getConfig().getString("Spawn.World").equalsIgnoreCase("null")) {
		            if(e.getPlayer().hasPermission("exspawn.setspawn")) {
				        e.getPlayer().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("SpawnNotSet").replace("&", "§"));
			        }
		        }
		    }
		} else {
		       // First-time players are teleported whenever a spawn exists, whatever the value of
		       // OnlyFirstJoin.
		       if(instance.getConfig().getString("Spawn.World").equalsIgnoreCase("null")) {
		           if(e.getPlayer().hasPermission("exspawn.setspawn")) {
				       e.getPlayer().sendMessage(config.getString("Prefix").replace("&", "§") + config.getString("SpawnNotSet").replace("&", "§"));
			       }    
			   } else {
				   final Location Spawn = new Location(Bukkit.getWorld(world), x, y, z);
				   Spawn.setPitch(Pitch);
					   Spawn.setYaw(Yaw);
					   e.getPlayer().teleport(Spawn);
			  }
		  }
		}
	}
