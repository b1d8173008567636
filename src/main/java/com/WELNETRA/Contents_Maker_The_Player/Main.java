/*
 * Keeps up to nine saved character slots per player in a YAML file and makes each player pick one
 * from a chest menu before playing. Data is stored under the lower-cased player name, then the
 * slot number, then exp, health, food, world, x, y and z coordinates, and item, while "name.slot"
 * holds a per-player slot limit set by command. playerS maps a name to the slot being played and
 * playerRem to the slot picked in the first menu but not yet entered. A repeating task writes each
 * online player's state into their active slot every tick. Join, respawn and menu-close handlers
 * keep reopening the selection menu until a slot is entered.
 */
package com.WELNETRA.Contents_Maker_The_Player;

import com.WELNETRA.Connection.Update;
import com.WELNETRA.utill.Gui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
  /**
   * Directory created on first start so the data file below can be saved into it.
   */
  private static File path = new File("Plugins\\MBS\\Contents_Maker");
  private static File data = new File("Plugins\\MBS\\Contents_Maker\\PlayerData.CM_Player");
  
  /**
   * Loaded once when the class is initialised and shared by every save, menu and command in this
   * class; playerS holds the slot each player is playing, keyed by lower-cased name.
   */
  public static FileConfiguration playerdata = YamlConfiguration.loadConfiguration(data); public HashMap<String, Integer> playerS = new HashMap();
  /**
   * Slot picked in the selection menu and waiting in the slot menu; it decides what delete and
   * enter act on.
   */
  public HashMap<String, Integer> playerRem = new HashMap();
  
  /**
   * Set from the registration call in onEnable; when false, slots 4 to 9 are shown locked in the
   * menu.
   */
  static boolean pre = false;
  
  public void onEnable()
  {
    try
    {
      // If the connection classes cannot be loaded, the resulting NoClassDefFoundError is caught
      // and the whole server process exits.
      Update.registerPlugin("Contents_Maker_The_Player", "1.0.2");
      pre=Update.resgisterDemo("Contents_Maker_The_Player");
    }
    catch (NoClassDefFoundError e)
    {
      Bukkit.getConsoleSender().sendMessage("[알림] MBS 커넥션이 없습니다.");
      Bukkit.getConsoleSender().sendMessage("[알림] 서버를 종료합니다.");
      System.exit(0);
    }
    
    // Both maps start empty, so no player has an active slot until they pick one from the menu.
    playerRem.clear();
    playerS.clear();
    setConfig();
    getServer().getPluginManager().registerEvents(this, this);
    // Store the state of every online player under their current slot each tick
    Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
    {
      public void run()
      {
        for (Player p : Bukkit.getOnlinePlayers()){
          Damageable d = p;
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".exp", Integer.valueOf(p.getTotalExperience()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".health", Double.valueOf(d.getHealth()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".food", Integer.valueOf(p.getFoodLevel()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".world", p.getLocation().getWorld().getName().toLowerCase());
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".x", Double.valueOf(p.getLocation().getX()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".y", Double.valueOf(p.getLocation().getY()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".z", Double.valueOf(p.getLocation().getZ()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".item", p.getInventory().getContents());
        }
        try
        {
          // The save writes every in-memory value, including slot limits set by command, and the
          // load then re-reads the file just written.
          Main.playerdata.save(Main.data);
          Main.playerdata.load(Main.data);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 1L, 1L);
    // Runs one tick after enable for players already online: each is sent to the spawn of their
    // world, stripped of experience and items, and shown the selection menu.
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
    {
      public void run()
      {
        for (Player p : Bukkit.getOnlinePlayers()) {
          p.teleport(new Location(p.getWorld().getSpawnLocation().getWorld(), p.getWorld().getSpawnLocation().getX(), p.getWorld().getSpawnLocation().getY(), p.getWorld().getSpawnLocation().getZ()));
          p.setLevel(0);
          p.setExp(0.0F);
          p.setTotalExperience(0);
          p.getInventory().setContents(new ItemStack[0]);
          Main.this.PlayerSelect(p);
        }
      }
    }, 1L);
  }
  
  public void onDisable()
  {
    playerRem.clear();
    playerS.clear();
    
    for (Player p : Bukkit.getOnlinePlayers()) {
      p.closeInventory();
    }
  }
  
  private void setConfig() 
  {
    // The default slot limit is 3 when none is configured; it applies to players with no
    // "name.slot" value.
    if (getConfig().getString("default.player") == null) {
      getConfig().set("default.player", Integer.valueOf(3));
      saveConfig();
    }
    
    saveFData();
  }
  
  /**
   * Writes an empty data file and its folders the first time, so the load that follows always has
   * a file to read.
   */
  void saveFData() { 
    if (!data.exists()) {
      path.mkdirs();
      try { playerdata.save(data);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
    try
    {
      playerdata.load(data);
    } catch (Exception e) {
      // Stops onEnable before the tick's save is scheduled, so a file that cannot be read is kept.
      throw new IllegalStateException(e);
    }
  }
  /**
   * Same snapshot as the repeating task, but run once, one tick after the call.
   */
  void saveData() {
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
    {
      public void run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
          Damageable d = p;
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".exp", Integer.valueOf(p.getTotalExperience()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".health", Double.valueOf(d.getHealth()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".food", Integer.valueOf(p.getFoodLevel()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".world", p.getLocation().getWorld().getName().toLowerCase());
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".x", Double.valueOf(p.getLocation().getX()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".y", Double.valueOf(p.getLocation().getY()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".z", Double.valueOf(p.getLocation().getZ()));
          Main.playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + Main.this.playerS.get(p.getName().toLowerCase()) + ".item", p.getInventory().getContents());
        }
        try {
          Main.playerdata.save(Main.data);
          Main.playerdata.load(Main.data);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 1L);
  }
  
  /**
   * Players who are not playing a slot, for example while a menu is open, take no damage.
   */
  @EventHandler
  public void ev(EntityDamageEvent e) { if (!(e.getEntity() instanceof Player)) {
      return;
    }
    if (!playerS.containsKey(((Player)e.getEntity()).getName().toLowerCase())) {
      e.setCancelled(true);
    }
  }
  
  /**
   * A player without an active slot is sent straight back to the selection menu on respawn.
   */
  @EventHandler
  public void ev(PlayerRespawnEvent e) { if (!playerS.containsKey(e.getPlayer().getName().toLowerCase()))
      PlayerSelect(e.getPlayer());
  }
  
  /**
   * Dropping both entries on quit means a player who rejoins has no active slot until they choose
   * again.
   */
  @EventHandler
  public void ev(PlayerQuitEvent e) { if (playerS.containsKey(e.getPlayer().getName().toLowerCase()))
      playerS.remove(e.getPlayer().getName().toLowerCase());
    if (playerRem.containsKey(e.getPlayer().getName().toLowerCase()))
      playerRem.remove(e.getPlayer().getName().toLowerCase());
  }
  
  /**
   * The live state is wiped on join so nothing carries over before a slot is loaded.
   */
  @EventHandler
  public void join(PlayerJoinEvent e) { Player p = e.getPlayer();
    p.teleport(new Location(p.getWorld().getSpawnLocation().getWorld(), p.getWorld().getSpawnLocation().getX(), p.getWorld().getSpawnLocation().getY(), p.getWorld().getSpawnLocation().getZ()));
    p.setLevel(0);
    p.setExp(0.0F);
    p.setTotalExperience(0);
    p.getInventory().setContents(new ItemStack[0]);
    // The menu opens one tick later instead of inside the join event itself.
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
    {
      public void run() {
        Main.this.PlayerSelect(e.getPlayer());
      }
    }, 1L);
  }
  
  /**
   * Any inventory event schedules a save of all online players for the next tick.
   */
  @EventHandler
  public void click(InventoryEvent e)
  {
    saveData();
  }
  
  /**
   * contains() matches both the selection menu and the slot menu, since the slot menu's title
   * starts with the same text.
   */
  @EventHandler
  public void click(InventoryClickEvent e) { if (e.getInventory().getTitle() == null)
      return;
    if (!e.getInventory().getTitle().contains("캐릭터 선택창"))
      return;
    // Cancelling the click stops items from being taken out of or moved within either menu.
    e.setCancelled(true);
    
    if ((e.getCurrentItem() == null) || (!e.getCurrentItem().hasItemMeta())) return;
    Player p = (Player)e.getWhoClicked();
    String name = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
    
    // A stripped slot item name such as "1번 슬롯" is five characters long, so only one-digit slots 1
    // to 9 pass, and the first character is parsed as the slot number.
    if ((name.contains(" 슬롯")) && (name.length() == 5))
    {
      // Locked slots carry the word "불가능" in their first lore line, so clicking them does nothing.
      if (e.getCurrentItem().getItemMeta().getLore().get(0).contains("불가능"))
        return;
      // The pending slot is stored before the slot menu opens; opening it closes the selection
      // menu, and the close handler sees this entry and does not reopen the selection.
      playerRem.put(p.getName().toLowerCase(), Integer.valueOf(Integer.parseInt(name.substring(0, 1))));
      PlayerSlot(p);
      return;
    }
    // Setting the slot's section to null deletes all its saved values; closing then triggers the
    // close handler, which reopens the selection because the player has no active slot.
    if (name.equalsIgnoreCase("슬롯 삭제")) {
      playerdata.set(String.valueOf(p.getName().toLowerCase()) + "." + playerRem.get(p.getName().toLowerCase()), null);
      p.closeInventory();
    }
    
    if (name.equalsIgnoreCase("캐릭터 선택창으로")) {
      if (playerRem.containsKey(p.getName().toLowerCase()))
        playerRem.remove(p.getName().toLowerCase());
      p.closeInventory();
    }
    if (name.equalsIgnoreCase("접속"))
    {
      // The active slot is set before closeInventory below, so the close handler sees it and lets
      // the player into the game.
      playerS.put(p.getName().toLowerCase(), playerRem.get(p.getName().toLowerCase()));
      
      // A stored world marks a slot with saved data; otherwise the else branch starts the
      // character fresh with full food and health.
      if (playerdata.getString(String.valueOf(p.getName().toLowerCase()) + "." + playerS.get(p.getName().toLowerCase()) + ".world") != null) {
        // Health and coordinates are read as the doubles that the save stores.
        p.setHealth(playerdata.getDouble(String.valueOf(p.getName().toLowerCase()) + "." + playerS.get(p.getName().toLowerCase()) + ".health"));
        p.setFoodLevel(playerdata.getInt(String.valueOf(p.getName().toLowerCase()) + "." + playerS.get(p.getName().toLowerCase()) + ".food"));
        // giveExp adds the saved total to whatever experience the player already has.
        p.giveExp(playerdata.getInt(String.valueOf(p.getName().toLowerCase()) + "." + playerS.get(p.getName().toLowerCase()) + ".exp"));
        p.teleport(new Location(Bukkit.getWorld(playerdata.getString(p.getName().toLowerCase() + "." + playerS.get(p.getName().toLowerCase()) + ".world")), playerdata.getDouble(p.getName().toLowerCase() + "." + playerS.get(p.getName().toLowerCase()) + ".x"), playerdata.getDouble(p.getName().toLowerCase() + "." + playerS.get(p.getName().toLowerCase()) + ".y"), playerdata.getDouble(p.getName().toLowerCase() + "." + playerS.get(p.getName().toLowerCase()) + ".z")));
        // The saved inventory list is copied in order into an array of the same size before it is
        // set.
        List<ItemStack> items = (List<ItemStack>) playerdata.getList(p.getName().toLowerCase() + "." + playerS.get(p.getName().toLowerCase()) + ".item");
        ItemStack[] contents = new ItemStack[items.size()];
        int index = 0;
        for (ItemStack item : items) {
          contents[index] = item;
          index++;
        }
        p.getInventory().setContents(contents);
      } else {
        p.setTotalExperience(0);
        p.setExp(0.0F);
        p.setLevel(0);
        p.setFoodLevel(20);
        p.setHealth(((Damageable)p).getMaxHealth());
      }
      
      // The closeInventory call must come after playerS.put; otherwise the close handler would
      // reopen the selection menu.
      p.closeInventory();
      p.setFlying(false);
      return; }
  }
  
  @EventHandler
  public void close(InventoryCloseEvent e)
  {
    // Only titled inventories are checked, and the title is compared after colour codes are
    // stripped.
    if (e.getInventory().getTitle() == null) return;
    String name = ChatColor.stripColor(e.getInventory().getTitle());
    // Closing the slot menu without entering a slot reopens the selection one tick later.
    if (name.equals("캐릭터 선택창(슬롯)")) {
      if (!playerS.containsKey(e.getPlayer().getName().toLowerCase())) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            Main.this.PlayerSelect((Player)e.getPlayer());
          } }, 1L);
      }
    } else if ((name.equals("캐릭터 선택창")) && 
      (!playerRem.containsKey(e.getPlayer().getName().toLowerCase()))) {
      // Closing the selection menu without picking a slot also reopens it one tick later, so the
      // player cannot leave it.
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
      {
        public void run() {
          Main.this.PlayerSelect((Player)e.getPlayer());
        }
      }, 1L);
    }
  }
  
  /**
   * Builds the 27-place slot menu with delete, enter and back items; the delete item's lore shows
   * the pending slot number.
   */
  public void PlayerSlot(Player p)
  {
    Inventory inv = Bukkit.createInventory(null, 27, "캐릭터 선택창(슬롯)");
    Gui.setItem(46, 0, "§c슬롯 삭제", 
      Arrays.asList(new String[] { "§f" + playerRem.get(p.getName().toLowerCase()) + "번째 슬롯 정보를 삭제합니다." }), 
      26, 
      inv);
    Gui.setItem(403, 0, "§b접속", Arrays.asList(new String[] { "§f이 캐릭터로 접속합니다." }), 13, inv);
    Gui.setItem(340, 0, "§6캐릭터 선택창으로", null, 0, inv);
    p.openInventory(inv);
  }
  
  /**
   * Clears both the pending and active slot first, so opening this menu takes the player out of
   * play and makes them immune to damage until they enter again.
   */
  public void PlayerSelect(Player p) { Inventory inv = Bukkit.createInventory(null, 9, "캐릭터 선택창");
    if (playerRem.containsKey(p.getName().toLowerCase()))
      playerRem.remove(p.getName().toLowerCase());
    if (playerS.containsKey(p.getName().toLowerCase())) {
      playerS.remove(p.getName().toLowerCase());
    }
    // The item for each slot a is built with the argument a - 1, which runs from 0 to 8, matching
    // the nine places of this inventory.
    for (int a = 1; a <= 9; a++) {
      if (playerdata.getString(String.valueOf(p.getName().toLowerCase()) + "." + a + ".world") == null) {
        Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§f사용 가능한 슬롯" }), a - 1, inv);
        // A later item with the same a - 1 argument follows the first one, which carries the
        // locked lore that the click handler checks.
        if((!pre)&&(a>=4))
        	Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§c사용 불가능한 슬롯" }), a - 1, inv);
        else{
        // With a stored limit, every slot above it is locked; for example, a limit of 5 locks
        // slots 6 to 9.
        if ((playerdata.getString(String.valueOf(p.getName().toLowerCase()) + ".slot") != null) && 
          (playerdata.getInt(String.valueOf(p.getName().toLowerCase()) + ".slot") < a)) {
          Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§c사용 불가능한 슬롯" }), a - 1, inv);
        } else if ((playerdata.getString(String.valueOf(p.getName().toLowerCase()) + ".slot") == null) && (a > getConfig().getInt("default.player"))) {
          Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§c사용 불가능한 슬롯" }), a - 1, inv);
        }}
      } else {
        // Saved slots list world, coordinates, health, exp and food; getInt turns the stored
        // double values into whole numbers, so 12.7 shows as 12.
        Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§2월드 : §r" + playerdata.getString(p.getName().toLowerCase() + "." + a + ".world"), "§d좌표 : §r" + playerdata.getInt(p.getName().toLowerCase() + "." + a + ".x") + "/" + playerdata.getInt(p.getName().toLowerCase() + "." + a + ".y") + "/" + playerdata.getInt(p.getName().toLowerCase() + "." + a + ".z"), "§4체력 : §r" + playerdata.getInt(p.getName().toLowerCase() + "." + a + ".health"), "§a경험치 : §r" + playerdata.getInt(p.getName().toLowerCase() + "." + a + ".exp"), "§3배고픔 : §r" + playerdata.getInt(p.getName().toLowerCase() + "." + a + ".food") }), a - 1, inv);
        if((!pre)&&(a>=4))
        	Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§c사용 불가능한 슬롯" }), a - 1, inv);
        else{
        if ((playerdata.getString(String.valueOf(p.getName().toLowerCase()) + ".slot") != null) && 
          (playerdata.getInt(String.valueOf(p.getName().toLowerCase()) + ".slot") < a)) {
          Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§c사용 불가능한 슬롯" }), a - 1, inv);
          
        } else if ((playerdata.getString(String.valueOf(p.getName().toLowerCase()) + ".slot") == null) && (a > getConfig().getInt("default.player")))
          Gui.setItem(403, 0, "§f" + a + "번 슬롯", Arrays.asList(new String[] { "§c사용 불가능한 슬롯" }), a - 1, inv);
        }}
    }
    p.openInventory(inv);
  }
  
  /**
   * The slot limit is stored under the lower-cased name given as the first argument, so it matches
   * the keys used by the menu.
   */
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { if(!pre)
		  sender.sendMessage(new String[] { "체험판으로는 명령어를 쓸 수 없습니다.", "정식판을 구매해주세요.", "문의 : contact@plugin-vendor.example" });
	  // Only operators get past this point, and only a completed setting returns true.
	  if (!sender.isOp()) { sender.sendMessage("§cOP가 아닙니다.");
      return false;
    }
    if (args.length != 2) {
      sender.sendMessage("/플레이어 [플레이어 이름] [슬롯 개수]");
      return false;
    }
    
    int count = 0;
    try {
      // Any integer is accepted. 0 or a negative value makes every slot locked, since each slot
      // from 1 to 9 is larger.
      count = Integer.parseInt(args[1]);
    } catch (Exception e) {
      sender.sendMessage("/플레이어 [플레이어 이름] [슬롯 개수]");
      return false;
    }
    
    // The new limit is held in memory and reaches the file at the next save, which runs every
    // tick.
    playerdata.set(String.valueOf(args[0].toLowerCase()) + ".slot", Integer.valueOf(count));
    sender.sendMessage("설정 완료!");
    return true;
  }
}
