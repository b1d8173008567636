/* Stand-in for Bukkit's scheduler: each tick runs the tasks that are due, in the order given. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
  private long tick;
  private int lastId;
  private final List<Runnable> tasks = new ArrayList<Runnable>();
  private final List<long[]> times = new ArrayList<long[]>();

  public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
    return scheduleSyncRepeatingTask(plugin, task, delay, 0);
  }

  /** A period of 0 runs the task once. */
  public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
    tasks.add(task);
    times.add(new long[] { tick + Math.max(1, delay), period });
    return ++lastId;
  }

  public void tick() {
    tick++;
    List<Runnable> due = new ArrayList<Runnable>();
    for (int i = 0; i < tasks.size(); i++) {
      long[] time = times.get(i);
      if (time[0] != tick) continue;
      due.add(tasks.get(i));
      if (time[1] > 0) {
        time[0] += time[1];
      } else {
        tasks.remove(i);
        times.remove(i--);
      }
    }
    for (Runnable task : due) task.run();
  }
}
