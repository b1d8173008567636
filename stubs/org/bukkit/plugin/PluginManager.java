/*
 * Stand-in for Bukkit's PluginManager: calls each registered @EventHandler method whose parameter
 * takes the event, in the order of the methods' signatures.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Ignores EventPriority, by which Bukkit orders handlers, and rethrows a handler's exception,
 * stopping dispatch, where Bukkit logs it and goes on.
 */
public class PluginManager {
  private final List<Listener> listeners = new ArrayList<Listener>();
  private final List<Method> handlers = new ArrayList<Method>();

  public void registerEvents(Listener listener, Plugin plugin) {
    Method[] methods = listener.getClass().getMethods();
    Arrays.sort(methods, Comparator.comparing(Method::toString));
    for (Method method : methods) {
      if (method.isAnnotationPresent(EventHandler.class)) {
        listeners.add(listener);
        handlers.add(method);
      }
    }
  }

  public void callEvent(Event event) {
    for (int i = 0; i < handlers.size(); i++) {
      if (!handlers.get(i).getParameterTypes()[0].isInstance(event)) continue;
      try {
        handlers.get(i).invoke(listeners.get(i), event);
      } catch (InvocationTargetException e) {
        throw new RuntimeException(e.getCause());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
