/*
 * Stand-in for Bukkit's JavaPlugin, with the server's part of loading one: plugin.yml names the
 * plug-in, its main class and its commands; its setting lives in plugins/<name>/config.yml.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
  private Map<String, Object> description;
  private FileConfiguration config;

  /** Reads plugin.yml from the class path, creates the main class it names and enables it. */
  public static JavaPlugin load() throws ReflectiveOperationException {
    Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.description = description;
    try {
      plugin.onEnable();
    } catch (RuntimeException e) {
      // As the server does, a plug-in that fails to enable is reported and the server goes on.
      e.printStackTrace();
    }
    return plugin;
  }

  /** Runs label when plugin.yml declares it; false when it does not. */
  public boolean dispatch(CommandSender sender, String label, String[] args) {
    if (!((Map<?, ?>) description.get("commands")).containsKey(label)) return false;
    onCommand(sender, new Command(), label, args);
    return true;
  }

  public Server getServer() { return Bukkit.getServer(); }

  public FileConfiguration getConfig() {
    if (config == null) config = YamlConfiguration.loadConfiguration(configFile());
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(configFile());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private File configFile() { return new File("plugins/" + description.get("name") + "/config.yml"); }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }
}
