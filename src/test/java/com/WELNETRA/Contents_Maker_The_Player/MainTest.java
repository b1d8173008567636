package com.WELNETRA.Contents_Maker_The_Player;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.WELNETRA.utill.Gui;

import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.Before;
import org.junit.Test;

/** The plug-in as the stand-in server loads it from plugin.yml, driven by console lines. */
public class MainTest {
  private static final File CONFIG = new File("plugins/Contents_Maker_The_Player/config.yml");
  private Console console;

  @Before
  public void start() throws Exception {
    new File("Plugins\\MBS\\Contents_Maker\\PlayerData.CM_Player").delete();
    CONFIG.delete();
    Main.playerdata = new YamlConfiguration();
    console = new Console();
  }

  private void run(String... lines) {
    for (String line : lines) console.run(line);
  }

  /** who's menu, a letter a slot: F free, U used, L locked. */
  private String menu(String who) {
    Inventory window = Bukkit.getPlayer(who).getOpenInventory();
    assertEquals("캐릭터 선택창", window.getTitle());
    String slots = "";
    for (int i = 0; i < 9; i++) {
      String lore = window.getItem(i).getItemMeta().getLore().get(0);
      slots += lore.contains("불가능") ? "L" : lore.contains("사용 가능") ? "F" : "U";
    }
    return slots;
  }

  @Test
  public void loadWritesDefaultSlotsAndKeepsAnEditedValue() throws Exception {
    run("join alice");
    assertEquals("FFFLLLLLL", menu("alice"));
    assertEquals(3, YamlConfiguration.loadConfiguration(CONFIG).getInt("default.player"));

    Files.write(CONFIG.toPath(), "default:\n  player: 2\n".getBytes(StandardCharsets.UTF_8));
    console = new Console();
    run("join bob");
    assertEquals("FFLLLLLLL", menu("bob"));
    assertEquals(2, YamlConfiguration.loadConfiguration(CONFIG).getInt("default.player"));
  }

  @Test
  public void connectStartsANewCharacterOrRestoresASavedOneExactly() {
    run("join alice", "click alice 0", "click alice 13", "");
    Player alice = Bukkit.getPlayer("alice");
    assertEquals("100 20.0 null", alice.getFoodLevel() + " " + alice.getHealth() + " " + alice.getOpenInventory());
    run("tp alice 12.7 64.5 -12.7", "damage alice 19.5", "xp alice 7", "give alice 1 5");
    alice.setFoodLevel(9);
    Gui.setItem(276, 0, "§bSword", Arrays.asList("§7sharp"), 8, alice.getInventory());
    String saved = alice + Arrays.toString(alice.getInventory().getContents());
    run("", "quit alice", "join alice", "click alice 0", "click alice 13");
    alice = Bukkit.getPlayer("alice");
    assertEquals(saved, alice + Arrays.toString(alice.getInventory().getContents()));
  }
}
