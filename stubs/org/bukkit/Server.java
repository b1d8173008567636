/* Stand-in for the Minecraft server: one world, the online players, the scheduler and the events. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
  final List<Player> players = new ArrayList<Player>();
  final World world = new World("world");
  final BukkitScheduler scheduler = new BukkitScheduler();
  final PluginManager pluginManager = new PluginManager();
  final ConsoleCommandSender console = new ConsoleCommandSender();

  public PluginManager getPluginManager() { return pluginManager; }
}
