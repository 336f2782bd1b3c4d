package com.xk72.charles.gui.lib;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons from the class path: /com/xk72/charles/gui/icons/GROUP/NAME.png. Missing art gives the
 * blank placeholder icons/blank.png.
 */
public final class IconLoader {
  private static final String ICONS = "/com/xk72/charles/gui/icons/";
  private static final Map cache = new HashMap();

  private IconLoader() {
  }

  /** Loaded once, then shared. */
  public static synchronized Icon getIcon(String name, String group) {
    String key = group + "/" + name;
    Icon icon = (Icon) cache.get(key);
    if (icon == null)
      cache.put(key, icon = loadIcon(name, group));
    return icon;
  }

  /** Loaded afresh on every call. */
  public static Icon loadIcon(String name, String group) {
    URL url = IconLoader.class.getResource(ICONS + group + "/" + name + ".png");
    return new ImageIcon(url != null ? url : IconLoader.class.getResource(ICONS + "blank.png"));
  }
}
