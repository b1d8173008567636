/* Stand-in for Bukkit's static entry point: every call goes to the stand-in Server that is set. */
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
  private static Server server;

  public static Server getServer() { return server; }

  public static void setServer(Server server) { Bukkit.server = server; }

  public static Player[] getOnlinePlayers() { return server.players.toArray(new Player[0]); }

  public static BukkitScheduler getScheduler() { return server.scheduler; }

  public static ConsoleCommandSender getConsoleSender() { return server.console; }

  public static Inventory createInventory(InventoryHolder owner, int size, String title) {
    // The owner is dropped here, though Bukkit's inventory keeps it as its holder.
    return new Inventory(size, title);
  }

  public static World getWorld(String name) {
    return server.world.getName().equalsIgnoreCase(name) ? server.world : null;
  }

  public static Player getPlayer(String name) {
    for (Player player : server.players) {
      if (player.getName().equalsIgnoreCase(name)) return player;
    }
    return null;
  }
}
