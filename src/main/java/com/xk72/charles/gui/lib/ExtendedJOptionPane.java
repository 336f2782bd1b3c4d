package com.xk72.charles.gui.lib;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Option pane dialogs whose long texts wrap instead of making the dialog as wide as the text.
 */
public class ExtendedJOptionPane extends JOptionPane {
  public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
    JOptionPane.showMessageDialog(parent, message instanceof String ? FormUtils.createBlurb((String) message) : message, title, messageType);
  }

  /**
   * Shows the error's message, or the error itself when it has none.
   */
  public static void showErrorDialog(Component parent, Throwable error, String title, int messageType) {
    showMessageDialog(parent, error.getMessage() != null ? error.getMessage() : error.toString(), title, messageType);
  }
}
