package com.xk72.charles.gui.lib;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * An editor in a scroll pane, with a line-number margin as the row header when one is given.
 */
public class EditorScrollPane extends JScrollPane {

  public EditorScrollPane(JEditorPane editor, Component lineNumberMargin) {
    super(editor);
    if (lineNumberMargin != null) {
      setRowHeaderView(lineNumberMargin);
    }
  }

  /**
   * See {@link TableUtils#sizeColumns(JTable, int[], int)}.
   */
  public static void sizeColumns(JTable table, int[] columns, int margin) {
    TableUtils.sizeColumns(table, columns, margin);
  }
}
