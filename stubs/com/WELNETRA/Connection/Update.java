/*
 * Stand-in for the separate licence-server connection, which is not part of this plug-in and
 * cannot be had here. It always refuses the licence, so the plug-in runs as its trial.
 */
package com.WELNETRA.Connection;

public class Update {
  public static void registerPlugin(String name, String version) {
    System.out.println("[Update] registered " + name + " " + version);
  }

  /** Whether the licence for name is bought: never, here. */
  public static boolean resgisterDemo(String name) {
    return false;
  }
}
