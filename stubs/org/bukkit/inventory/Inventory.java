/* Stand-in for Bukkit's Inventory: a title and a fixed number of item slots. */
package org.bukkit.inventory;

public class Inventory {
  private final String title;
  private final ItemStack[] items;

  public Inventory(int size, String title) {
    this.items = new ItemStack[size];
    this.title = title;
  }

  public String getTitle() { return title; }

  public ItemStack getItem(int index) { return items[index]; }

  public void setItem(int index, ItemStack item) { items[index] = item; }

  public ItemStack[] getContents() { return items.clone(); }

  /** Slots past the end of contents are emptied. */
  public void setContents(ItemStack[] contents) {
    for (int i = 0; i < items.length; i++) items[i] = i < contents.length ? contents[i] : null;
  }
}
