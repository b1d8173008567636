/* Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read from a file. */
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {
  /** A missing or unreadable file gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try {
      if (file.exists()) config.load(file);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return config;
  }
}
