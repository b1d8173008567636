/* Stand-in for Bukkit's InventoryHolder: who owns a window. */
package org.bukkit.inventory;

public interface InventoryHolder {
}
