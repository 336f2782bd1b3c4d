package com.xk72.charles.gui.lib;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Layouts, borders and texts shared by the settings screens.
 */
public final class FormUtils {
  private FormUtils() {
  }

  /**
   * A settings panel: one column of rows that fill its width.
   */
  public static MigLayout createPanelLayout() {
    return createPanelLayout(null, false, false);
  }

  /**
   * One column of rows that fill the width. Compact leaves out the insets; fill lets the rows grow
   * into the height too. Constraints, when given, are added to the layout's own.
   */
  public static MigLayout createPanelLayout(String constraints, boolean compact, boolean fill) {
    return new MigLayout(layout(constraints, compact, fill), "[grow,fill]");
  }

  /**
   * Like a panel layout, but the rows keep their own width.
   */
  public static MigLayout createFormLayout(String constraints, boolean compact, boolean fill) {
    return new MigLayout(layout(constraints, compact, fill), "[fill]");
  }

  private static String layout(String constraints, boolean compact, boolean fill) {
    return "wrap 1" + (fill ? ",fill" : ",fillx") + (compact ? ",ins 0" : "") + (constraints != null ? "," + constraints : "");
  }

  /**
   * A dialog's content: rows that fill it.
   */
  public static MigLayout createDialogLayout() {
    return new MigLayout("wrap 1,fill");
  }

  public static Border createTitledBorder(String title) {
    return BorderFactory.createTitledBorder(title);
  }

  /**
   * Text that explains a screen, wrapped to the width it is given.
   */
  public static JComponent createBlurb(String text) {
    JTextArea blurb = new JTextArea(text);
    blurb.setLineWrap(true);
    blurb.setWrapStyleWord(true);
    blurb.setEditable(false);
    blurb.setFocusable(false);
    blurb.setOpaque(false);
    blurb.setBorder(null);
    blurb.setFont(UIManager.getFont("Label.font"));
    // A first width, so the first layout already knows how many lines the text takes.
    blurb.setSize(new Dimension(400, Short.MAX_VALUE));
    return blurb;
  }

  /**
   * A blurb in a smaller type, for use among the fields of a form.
   */
  public static JComponent createInlineBlurb(String text) {
    JComponent blurb = createBlurb(text);
    blurb.setFont(blurb.getFont().deriveFont(blurb.getFont().getSize2D() - 1));
    return blurb;
  }

  /**
   * A blurb in italics, for the help line at the top of a tool's settings.
   */
  public static JComponent createHelpLabel(String text) {
    JComponent blurb = createBlurb(text);
    blurb.setFont(blurb.getFont().deriveFont(Font.ITALIC));
    return blurb;
  }
}
