package com.WELNETRA.utill;

import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Gui {
  /**
   * Puts one item of type id and damage value data, named and with the given lore (may be null),
   * at slot of inv.
   */
  public static void setItem(int id, int data, String name, List<String> lore, int slot, Inventory inv)
  {
    ItemStack item = new ItemStack(id, 1, (short) data);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(name);
    meta.setLore(lore);
    item.setItemMeta(meta);
    inv.setItem(slot, item);
  }
}
