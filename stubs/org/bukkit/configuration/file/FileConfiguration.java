/*
 * Stand-in for Bukkit's FileConfiguration, on SnakeYAML: dotted paths make sections, keys are
 * strings, and objects of the stand-in classes (an ItemStack[]) are saved by their fields and
 * load back as such objects (a List of ItemStack).
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.representer.Representer;

public class FileConfiguration {
  private static final Yaml YAML = yaml();
  private Map<String, Object> root = new LinkedHashMap<String, Object>();

  /** A null value removes what stands at path. */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
      section = (Map<String, Object>) section.get(keys[i]);
    }
    if (value == null) section.remove(keys[keys.length - 1]);
    else section.put(keys[keys.length - 1], value);
  }

  private Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    return value;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public double getDouble(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  public List<?> getList(String path) {
    Object value = get(path);
    return value instanceof List ? (List<?>) value : null;
  }

  public void save(File file) throws IOException {
    File folder = file.getAbsoluteFile().getParentFile();
    if (folder != null) folder.mkdirs();
    Files.write(file.toPath(), YAML.dump(root).getBytes(StandardCharsets.UTF_8));
  }

  public void load(File file) throws IOException {
    // Malformed YAML throws SnakeYAML's own runtime exception here, where Bukkit throws
    // InvalidConfigurationException.
    root = sections(YAML.load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
  }

  private static Map<String, Object> sections(Object node) {
    Map<String, Object> section = new LinkedHashMap<String, Object>();
    if (node instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
        Object value = entry.getValue();
        section.put(String.valueOf(entry.getKey()), value instanceof Map ? sections(value) : value);
      }
    }
    return section;
  }

  private static Yaml yaml() {
    LoaderOptions loading = new LoaderOptions();
    loading.setTagInspector(tag -> tag.getClassName().startsWith("org.bukkit."));
    DumperOptions dumping = new DumperOptions();
    dumping.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    Constructor constructor = new Constructor(loading);
    // Objects are written field by field under a class tag, whereas Bukkit writes an ItemStack as
    // a map with a == key.
    constructor.getPropertyUtils().setBeanAccess(BeanAccess.FIELD);
    Representer representer = new Representer(dumping);
    representer.getPropertyUtils().setBeanAccess(BeanAccess.FIELD);
    return new Yaml(constructor, representer, dumping, loading);
  }
}
