/*
 * Clicks TableSorter header cells over a four-row model and reads column S after each click. The
 * last row, declared a footer by getFooterRows, must stay at the bottom whichever way the rows are
 * sorted.
 */
package com.xk72.charles.gui.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class TableSorterTest {
  static class Model extends DefaultTableModel implements FooterTableModel {
    Model() {
      super(new Object[][] {
          {10, new Date(3000), "10 KB", true},
          {2, new Date(1000), "9 KB", false},
          {7, new Date(2000), "abc", true},
          {-1, new Date(0), "Total", false}}, new Object[] {"N", "D", "S", "B"});
    }

    /**
     * The class comes from row 0, so the columns are Integer, Date, String and Boolean, and each
     * click tests a different comparison.
     */
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    public int getFooterRows() {
      return 1;
    }
  }

  private final TableSorter sorter = new TableSorter(new Model());
  private final JTable table = new JTable(sorter);

  private String column(int c) {
    JTableHeader header = table.getTableHeader();
    Rectangle r = header.getHeaderRect(c);
    // One click at the header cell triggers the sort the sorter's header listener performs.
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
    StringBuilder s = new StringBuilder();
    for (int row = 0; row < table.getRowCount(); row++) {
      s.append(table.getValueAt(row, 2)).append(';');
    }
    return s.toString();
  }

  @Test
  void headerClickSortsByColumnKeepingFooterLast() {
    sorter.addMouseListenerToHeaderInTable(table);
    // N ascending is 2, 7, 10, giving 9 KB, abc, 10 KB. Clicking N again reverses to 10, 7, 2.
    assertEquals("9 KB;abc;10 KB;Total;", column(0));
    assertEquals("10 KB;abc;9 KB;Total;", column(0));
    // A new column sorts ascending again: dates 1000, 2000, 3000.
    assertEquals("9 KB;abc;10 KB;Total;", column(1));
    // 9 KB comes before 10 KB, which plain string order would not give.
    assertEquals("9 KB;10 KB;abc;Total;", column(2));
    // false sorts before true.
    assertEquals("9 KB;10 KB;abc;Total;", column(3));
  }
}
