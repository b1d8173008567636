/* Stand-in for Bukkit's CommandSender: what it is sent is printed as "[name] text". */
package org.bukkit.command;

public interface CommandSender {
  String getName();

  boolean isOp();

  default void sendMessage(String message) { System.out.println("[" + getName() + "] " + message); }

  default void sendMessage(String[] messages) {
    for (String message : messages) sendMessage(message);
  }
}
