package com.xk72.charles.gui.lib;

import java.text.DecimalFormat;

/**
 * Formats a byte count as "512 bytes", "1.46 KB" or "2.5 MB".
 */
public class SizeFormatter {
  private final DecimalFormat decimal = new DecimalFormat("#,##0.##");

  public String format(long size) {
    if (size < 1024)
      return size + " bytes";
    if (size < 1024 * 1024)
      return decimal.format(size / 1024.0) + " KB";
    return decimal.format(size / (1024.0 * 1024)) + " MB";
  }
}
