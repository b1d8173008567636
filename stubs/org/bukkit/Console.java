/*
 * Stand-in for the Minecraft server's console (the start): loads the plug-in, runs one tick, then
 * runs each line of standard input and one tick after it, until "stop" or the end of input. The
 * README lists the lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
  public final Server server = new Server();
  public final JavaPlugin plugin;

  public static void main(String[] args) throws Exception {
    System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
    Console console = new Console();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
      try {
        console.run(line);
      } catch (RuntimeException e) {
        e.printStackTrace(System.out);
      }
    }
    console.plugin.onDisable();
  }

  public Console() throws ReflectiveOperationException {
    Bukkit.setServer(server);
    plugin = JavaPlugin.load();
    server.scheduler.tick();
  }

  /** Runs one line, then one tick. */
  public void run(String line) {
    try {
      runLine(line.trim().split(" +"));
    } catch (IndexOutOfBoundsException e) {
      System.out.println("cannot use \"" + line + "\": a word is missing or a number out of range");
    } catch (IllegalArgumentException e) {
      System.out.println("cannot use \"" + line + "\": " + e.getMessage());
    }
    // Time passes only here, one tick per line, even a failed one; a running server ticks on its
    // own, twenty times a second.
    server.scheduler.tick();
  }

  private void runLine(String[] words) {
    if (words[0].startsWith("/")) {
      command(server.console, words);
      return;
    }
    if (words[0].isEmpty()) return;
    Player player = Bukkit.getPlayer(words[words.length > 1 && words[1].startsWith("/") ? 0 : 1]);
    if (words[0].equals("join")) {
      if (player != null) throw new IllegalArgumentException("already online");
      player = new Player(words[1], server.world.getSpawnLocation());
      server.players.add(player);
      server.pluginManager.callEvent(new PlayerJoinEvent(player));
      return;
    }
    if (player == null) throw new IllegalArgumentException("no such player is online");
    if (words[1].startsWith("/")) {
      command(player, Arrays.copyOfRange(words, 1, words.length));
      return;
    }
    switch (words[0]) {
      case "quit":
        server.pluginManager.callEvent(new PlayerQuitEvent(player));
        server.players.remove(player);
        break;
      case "click":
        Inventory window = player.getOpenInventory();
        if (window == null) throw new IllegalArgumentException("no window is open");
        int index = Integer.parseInt(words[2]);
        InventoryClickEvent click = new InventoryClickEvent(player, window, window.getItem(index));
        server.pluginManager.callEvent(click);
        // A click that is not cancelled takes the item out of the window.
        if (!click.isCancelled()) window.setItem(index, null);
        break;
      case "close":
        player.closeInventory();
        break;
      case "damage":
        double amount = Double.parseDouble(words[2]);
        // No damage amount is carried here, unlike Bukkit's EntityDamageEvent, so a listener can
        // only cancel the damage, not change it.
        EntityDamageEvent damage = new EntityDamageEvent(player);
        server.pluginManager.callEvent(damage);
        if (!damage.isCancelled()) player.setHealth(Math.max(0, player.getHealth() - amount));
        break;
      case "respawn":
        player.respawn();
        break;
      case "give":
        ItemStack item = new ItemStack(Integer.parseInt(words[2]), Integer.parseInt(words[3]), (short) 0);
        player.getInventory().setItem(Arrays.asList(player.getInventory().getContents()).indexOf(null), item);
        break;
      case "tp":
        player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        break;
      case "xp":
        player.giveExp(Integer.parseInt(words[2]));
        break;
      case "op":
        player.setOp(true);
        break;
      case "look":
        System.out.println(player);
        print(player.getInventory());
        print(player.getOpenInventory());
        break;
      default:
        throw new IllegalArgumentException("unknown word " + words[0]);
    }
  }

  /** words: /LABEL and its arguments. */
  private void command(CommandSender sender, String[] words) {
    if (!plugin.dispatch(sender, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length))) {
      throw new IllegalArgumentException("unknown command " + words[0]);
    }
  }

  private static void print(Inventory inventory) {
    if (inventory == null) return;
    System.out.println(inventory.getTitle() + ":");
    ItemStack[] items = inventory.getContents();
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null) System.out.println("  " + i + ": " + ChatColor.stripColor(items[i].toString()));
    }
  }
}
