/* Stand-in for Bukkit's ItemStack: a type id, an amount, a damage value and its meta. */
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
  private int type;
  private int amount;
  private short damage;
  private ItemMeta meta;

  /** For loading from YAML. */
  private ItemStack() {
  }

  public ItemStack(int type, int amount, short damage) {
    this.type = type;
    this.amount = amount;
    this.damage = damage;
  }

  public boolean hasItemMeta() { return meta != null; }

  public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta; }

  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta;
    return true;
  }

  @Override
  public String toString() { return type + ":" + damage + " x" + amount + (meta == null ? "" : " " + meta); }
}
