/* Stand-in for Bukkit's ConsoleCommandSender: the server's console, an operator. */
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
  public String getName() { return "CONSOLE"; }

  public boolean isOp() { return true; }
}
