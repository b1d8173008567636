/* Stand-in for Bukkit's InventoryCloseEvent: a player's window was closed. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {
  private final HumanEntity player;

  public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
    super(inventory);
    this.player = player;
  }

  public HumanEntity getPlayer() { return player; }
}
