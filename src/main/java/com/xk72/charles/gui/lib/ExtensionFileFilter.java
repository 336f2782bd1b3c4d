/*
 * File chooser filter that accepts directories and the files whose names end with any added
 * extension, ignoring case.
 */
package com.xk72.charles.gui.lib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files whose names end in one of the extensions, in any case.
 */
public class ExtensionFileFilter extends FileFilter {
  private final List extensions = new ArrayList();
  private String description;

  public void addExtension(String extension) {
    // Stored lowercased with a leading dot: "PNG" becomes ".png", which matches "Shot.Png" but not
    // "apng".
    extensions.add("." + extension.toLowerCase());
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }
    for (Object extension : extensions) {
      if (f.getName().toLowerCase().endsWith((String) extension)) {
        return true;
      }
    }
    // With no extensions added, only directories pass.
    return false;
  }
}
