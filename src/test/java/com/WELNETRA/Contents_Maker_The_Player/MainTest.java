/*
 * Drives the plug-in's Main through a Console, one text line and one scheduler tick at a time, and
 * checks what players see and what lands in the character data file and in config.yml. Before each
 * test both files are deleted, Main.playerdata is replaced by an empty configuration and a new
 * Console is built, so tests share no state. Three helpers read results back: menu turns the
 * nine-slot selection window into a letter string, printed captures what one line prints, and
 * answer builds the four lines a command sender is expected to get.
 */
package com.WELNETRA.Contents_Maker_The_Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.WELNETRA.utill.Gui;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

/** The plug-in as the stand-in server loads it from plugin.yml, driven by console lines. */
public class MainTest {
  private static final File DATA = new File("Plugins\\MBS\\Contents_Maker\\PlayerData.CM_Player");
  private static final File CONFIG = new File("plugins/Contents_Maker_The_Player/config.yml");
  private static final String USAGE = "/플레이어 [플레이어 이름] [슬롯 개수]";
  /**
   * Rebuilt in start and again inside the load test; building one sets the Bukkit server, loads
   * the plug-in and runs one tick.
   */
  private Console console;

  @Before
  public void start() throws Exception {
    // Removed so every test starts with no saved characters and a default written anew; delete
    // just returns false when a file is absent.
    DATA.delete();
    CONFIG.delete();
    // The field is static, so without this an earlier test's data would still be in it.
    Main.playerdata = new YamlConfiguration();
    console = new Console();
  }

  private void run(String... lines) {
    for (String line : lines) console.run(line);
  }

  private String printed(String line) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // UTF-8 with autoflush, so the Korean replies compare exactly; the finally restores the real
    // stream even when the line throws.
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      console.run(line);
    } finally {
      System.setOut(out);
    }
    return printed.toString("UTF-8");
  }

  /** The trial lines and then last, as who is sent them. */
  private static String answer(String who, String last) {
    String said = "";
    // For answer("bob", "x") this gives four lines, each "[bob] " plus its text, as CommandSender
    // prints what it is sent.
    for (String line : new String[] { "체험판으로는 명령어를 쓸 수 없습니다.", "정식판을 구매해주세요.", "문의 : contact@plugin-vendor.example", last }) {
      said += "[" + who + "] " + line + "\n";
    }
    return said;
  }

  private static Player player(String name) {
    return Bukkit.getPlayer(name);
  }

  /** who's menu, a letter a slot: F free, U used, L locked. */
  private static String menu(String who) {
    Inventory window = player(who).getOpenInventory();
    assertEquals("캐릭터 선택창", window.getTitle());
    String slots = "";
    for (int i = 0; i < 9; i++) {
      // Only the first lore line is read, and each of the nine slots must hold an item with lore,
      // or this throws NullPointerException.
      String lore = window.getItem(i).getItemMeta().getLore().get(0);
      slots += lore.contains("불가능") ? "L" : lore.contains("사용 가능") ? "F" : "U";
    }
    return slots;
  }

  @Test
  public void loadWritesDefaultSlotsKeepsAnEditedValueAndAnUnreadableFile() throws Exception {
    run("join alice");
    // A first join writes the default of 3: three free slots, the other six locked.
    assertEquals("FFFLLLLLL", menu("alice"));
    assertEquals(3, YamlConfiguration.loadConfiguration(CONFIG).getInt("default.player"));

    Files.write(CONFIG.toPath(), "default:\n  player: 2\n".getBytes(StandardCharsets.UTF_8));
    // A new Console reloads the plug-in, which must keep the edited 2 rather than write 3 again.
    console = new Console();
    run("join bob");
    assertEquals("FFLLLLLLL", menu("bob"));
    assertEquals(2, YamlConfiguration.loadConfiguration(CONFIG).getInt("default.player"));

    Files.write(DATA.toPath(), "alice: [".getBytes(StandardCharsets.UTF_8));
    console = new Console();
    run("join carol");
    // A data file that does not parse is left exactly as it was.
    assertEquals("alice: [", new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void pickingASlotOpensItsWindowAndBackReturnsButALockedSlotDoesNothing() {
    // Slot 3 is locked, so clicking it leaves the menu open and unchanged.
    run("join alice", "click alice 3");
    assertEquals("FFFLLLLLL", menu("alice"));
    run("click alice 0");
    assertEquals("캐릭터 선택창(슬롯)", player("alice").getOpenInventory().getTitle());
    run("click alice 0");
    assertEquals("FFFLLLLLL", menu("alice"));
  }

  @Test
  public void connectStartsANewCharacterOrRestoresASavedOneExactly() {
    // Slot 0, then 13 in the slot window starts a new character; the empty line is one more tick.
    // A new one has full food and health and no window open.
    run("join alice", "click alice 0", "click alice 13", "");
    Player alice = player("alice");
    assertEquals("20 20.0 null", alice.getFoodLevel() + " " + alice.getHealth() + " " + alice.getOpenInventory());
    run("tp alice 12.7 64.5 -12.7", "damage alice 19.5", "xp alice 7", "give alice 1 5");
    // Set directly, so the tick of the empty line below is what saves it.
    alice.setFoodLevel(9);
    Gui.setItem(276, 0, "§bSword", Arrays.asList("§7sharp"), 8, alice.getInventory());
    // The player's text holds health, food, experience, level and place; it and the contents must
    // match exactly after quitting, rejoining and reconnecting slot 0.
    String saved = alice + Arrays.toString(alice.getInventory().getContents());
    run("", "quit alice", "join alice", "click alice 0", "click alice 13");
    alice = player("alice");
    assertEquals(saved, alice + Arrays.toString(alice.getInventory().getContents()));
  }

  @Test
  public void eachTickSavesThePlayingCharacterToTheFile() {
    run("join alice", "click alice 0", "click alice 13", "tp alice 12.7 64.5 -12.7");
    // The tick after the tp line has already written x under alice.1, the key of the first slot.
    assertEquals(12.7, YamlConfiguration.loadConfiguration(DATA).getDouble("alice.1.x"), 0);
  }

  @Test
  public void aUsedSlotShowsItsSavedDataUntilItIsDeleted() {
    run("join alice", "click alice 0", "click alice 13", "tp alice 12.7 64.5 -12.7", "xp alice 7", "damage alice 4.5");
    run("quit alice", "join alice");
    assertEquals("UFFLLLLLL", menu("alice"));
    // Coordinates are cut toward zero (12.7 gives 12, -12.7 gives -12) and health 20 - 4.5 = 15.5
    // shows as 15.
    assertEquals("[월드 : world, 좌표 : 12/64/-12, 체력 : 15, 경험치 : 7, 배고픔 : 20]",
        ChatColor.stripColor(player("alice").getOpenInventory().getItem(0).getItemMeta().getLore().toString()));
    // Slot 26 of the slot window deletes the character, freeing the slot.
    run("click alice 0", "click alice 26");
    assertEquals("FFFLLLLLL", menu("alice"));
  }

  @Test
  public void closingEitherWindowWithoutAChoiceReopensTheMenuNextTick() {
    run("join alice");
    player("alice").closeInventory();
    assertNull(player("alice").getOpenInventory());
    // The empty line's tick reopens the closed menu; from the slot window, closing and one tick do
    // the same.
    run("", "click alice 0", "close alice");
    assertEquals("FFFLLLLLL", menu("alice"));
  }

  @Test
  public void onlyAPlayingCharacterTakesDamage() {
    run("join alice", "damage alice 5");
    // Damage before a character plays is cancelled, so health stays 20; once connected, 20 - 5 =
    // 15.
    assertEquals(20, player("alice").getHealth(), 0);
    run("click alice 0", "click alice 13", "damage alice 5");
    assertEquals(15, player("alice").getHealth(), 0);
  }

  @Test
  public void respawningWithoutASlotOpensTheMenu() {
    run("join alice", "respawn alice");
    assertEquals("FFFLLLLLL", menu("alice"));
    run("click alice 0", "click alice 13", "respawn alice");
    assertNull(player("alice").getOpenInventory());
  }

  @Test
  public void quittingForgetsTheSlot() {
    run("join alice", "click alice 0", "click alice 13", "quit alice");
    assertFalse(((Main) console.plugin).playerS.containsKey("alice"));
  }

  @Test
  public void commandSetsACapForOperatorsAfterTheTrialLines() throws Exception {
    // Alice's character takes the second slot, index 1, before bob joins.
    run("join alice", "click alice 1", "click alice 13", "quit alice", "join bob");
    // Bob is no operator; the console is, but three arguments or a non-number give the usage line.
    assertEquals(answer("bob", "§cOP가 아닙니다."), printed("bob /플레이어 bob 1"));
    assertEquals(answer("CONSOLE", USAGE), printed("/플레이어 bob 2 3"));
    assertEquals(answer("CONSOLE", USAGE), printed("/플레이어 bob x"));
    run("op bob");
    assertEquals(answer("bob", "설정 완료!"), printed("bob /플레이어 alice 1"));
    assertEquals(answer("CONSOLE", "설정 완료!"), printed("/플레이어 bob 9"));
    console.plugin.getConfig().set("default.player", 2);
    run("join alice", "close bob");
    // Alice, capped at 1, gets one free slot, and her used second slot now shows locked.
    assertEquals("FLLLLLLLL", menu("alice"));
    assertEquals("FFFLLLLLL", menu("bob"));
  }

  @Test
  public void unloadClosesWindowsAndForgetsSlotsAndLoadResetsWhoIsOnline() {
    run("join alice", "click alice 0", "click alice 13", "tp alice 5 70 5", "xp alice 7", "give alice 1 1", "join bob");
    console.plugin.onDisable();
    // Unloading closes bob's menu and empties playerS.
    assertNull(player("bob").getOpenInventory());
    assertEquals("{}", ((Main) console.plugin).playerS.toString());
    console.plugin.onEnable();
    run("");
    assertEquals("UFFLLLLLL", menu("alice"));
    Player alice = player("alice");
    // After reloading, alice's body is at spawn with no experience and an empty inventory, while
    // her slot still shows used.
    assertEquals("0 world 0.5/64.0/0.5", alice.getTotalExperience() + " " + alice.getLocation());
    assertEquals(Arrays.asList(new ItemStack[36]), Arrays.asList(alice.getInventory().getContents()));
  }
}
