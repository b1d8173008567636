/* Stand-in for Bukkit's HumanEntity: who clicks and closes windows. */
package org.bukkit.entity;

public interface HumanEntity extends Damageable {
  String getName();
}
