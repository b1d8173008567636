/* Stand-in for Bukkit's Event; it also holds what Bukkit's Cancellable does. */
package org.bukkit.event;

public abstract class Event {
  private boolean cancelled;

  public boolean isCancelled() { return cancelled; }

  public void setCancelled(boolean cancel) { cancelled = cancel; }
}
