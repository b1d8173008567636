/*
 * Stand-in for Bukkit's Player: health, food, experience, a place, a 36-slot inventory and one open
 * window. Opening a window closes the one open before, and every close fires InventoryCloseEvent.
 */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;

public class Player implements HumanEntity, CommandSender {
  private final String name;
  private boolean op;
  private double health = 20;
  private int foodLevel = 20, level, totalExperience;
  private float exp;
  private boolean flying;
  private Location location;
  private final Inventory inventory = new Inventory(36, "Player");
  private Inventory window;

  public Player(String name, Location location) {
    this.name = name;
    this.location = location;
  }

  public String getName() { return name; }

  public boolean isOp() { return op; }

  public void setOp(boolean op) { this.op = op; }

  public double getHealth() { return health; }

  /**
   * Fixed at 20 here; Bukkit's can be changed.
   */
  public double getMaxHealth() { return 20; }

  /**
   * No range check here, unlike Bukkit, which throws IllegalArgumentException for health below 0
   * or above the maximum.
   */
  public void setHealth(double health) { this.health = health; }

  public int getFoodLevel() { return foodLevel; }

  public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

  public int getTotalExperience() { return totalExperience; }

  public void setTotalExperience(int totalExperience) { this.totalExperience = totalExperience; }

  public void setLevel(int level) { this.level = level; }

  public void setExp(float exp) { this.exp = exp; }

  /**
   * Only the total grows here; Bukkit's giveExp also raises the level and the progress bar.
   */
  public void giveExp(int amount) { totalExperience += amount; }

  public void setFlying(boolean flying) { this.flying = flying; }

  public Location getLocation() { return location; }

  public World getWorld() { return location.getWorld(); }

  public boolean teleport(Location location) {
    this.location = location;
    return true;
  }

  public Inventory getInventory() { return inventory; }

  /** The open window, or null. */
  public Inventory getOpenInventory() { return window; }

  public void openInventory(Inventory inventory) {
    closeInventory();
    window = inventory;
  }

  public void closeInventory() {
    Inventory closed = window;
    window = null;
    if (closed != null) Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
  }

  /** A new body after death: no window, full health, at spawn. */
  public void respawn() {
    window = null;
    health = getMaxHealth();
    location = getWorld().getSpawnLocation();
    Bukkit.getServer().getPluginManager().callEvent(new PlayerRespawnEvent(this));
  }

  @Override
  public String toString() {
    return name + ": health " + health + "/" + getMaxHealth() + ", food " + foodLevel + ", exp " + totalExperience
        + " (level " + level + ", " + exp + ")" + (flying ? ", flying" : "") + ", at " + location;
  }
}
