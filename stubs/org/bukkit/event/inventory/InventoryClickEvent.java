/* Stand-in for Bukkit's InventoryClickEvent: a player clicked an item of a window. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
  private final HumanEntity whoClicked;
  private final ItemStack currentItem;

  /**
   * No slot or click type here, unlike Bukkit's.
   */
  public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, ItemStack currentItem) {
    super(inventory);
    this.whoClicked = whoClicked;
    this.currentItem = currentItem;
  }

  public HumanEntity getWhoClicked() { return whoClicked; }

  public ItemStack getCurrentItem() { return currentItem; }
}
