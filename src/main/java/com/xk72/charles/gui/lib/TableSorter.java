package com.xk72.charles.gui.lib;

import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Sorted view over model. indexes maps each view row to a model row, and sorting only reorders
 * indexes.
 */
public class TableSorter extends TableMap {
  private static final Logger log = Logger.getLogger("com.xk72.charles.gui.lib.TableSorter");

  private int indexes[];
  private final Vector sortingColumns = new Vector();
  private boolean ascending = true;
  private int compares;

  public TableSorter() {
    indexes = new int[0];
  }

  public TableSorter(TableModel model) {
    setModel(model);
  }

  public void setModel(TableModel model) {
    super.setModel(model);
    reallocateIndexes();
  }

  /**
   * Returns -1, 0 or 1, with null ordered before any value. The comparable values are preferred
   * when the model offers them.
   */
  public int compareRowsByColumn(int row1, int row2, int column) {
    TableModel data = model;
    Object o1;
    Object o2;
    Class type;

    if (data instanceof ComparableTableModel) {
      o1 = ((ComparableTableModel) data).getComparableValueAt(row1, column);
      o2 = ((ComparableTableModel) data).getComparableValueAt(row2, column);
      type = ((ComparableTableModel) data).getComparableColumnClass(column);
    } else {
      o1 = data.getValueAt(row1, column);
      o2 = data.getValueAt(row2, column);
      type = data.getColumnClass(column);
    }

    // If both values are null, return 0.
    if (o1 == null && o2 == null) {
      return 0;
    } else if (o1 == null) { // Define null less than everything.
      return -1;
    } else if (o2 == null) {
      return 1;
    }

/*
We need to pick a comparison appropriate to the kind of object in the
column. Some columns will contain numbers, but as text. You can't rely on
the class of the object being sorted. We'll only check for the ones we
care about.
*/

    if (type.getSuperclass() == Number.class) {
      // Coerce both to Number.
      double d1;
      double d2;
      // Reached only for column classes whose direct superclass is Number, such as Integer or
      // Double. Values are compared as doubles, so 3 and 3.0 tie.
      d1 = ((Number) o1).doubleValue();
      d2 = ((Number) o2).doubleValue();

      if (d1 < d2) {
        return -1;
      } else if (d1 > d2) {
        return 1;
      } else {
        return 0;
      }
    } else if (type == Date.class) {
      long n1;
      long n2;
      n1 = ((Date) o1).getTime();
      n2 = ((Date) o2).getTime();

      if (n1 < n2) {
        return -1;
      } else if (n1 > n2) {
        return 1;
      } else {
        return 0;
      }
    } else if (type == String.class) {
      String s1;
      String s2;
      int result;
      s1 = (String) o1;
      s2 = (String) o2;
      // Numeric prefixes are compared first, so "10 KB" sorts after "9 KB", unlike plain string
      // order. If either string has no numeric prefix, or the numbers are equal, String.compareTo
      // decides.
      if ((result = compareLeadingNumbers(s1, s2)) == 0) {
        result = s1.compareTo(s2);
      }
      if (result < 0) {
        return -1;
      } else if (result > 0) {
        return 1;
      } else {
        return 0;
      }
    } else if (type == Boolean.class) {
      boolean bool1;
      boolean bool2;

      bool1 = ((Boolean) o1).booleanValue();
      bool2 = ((Boolean) o2).booleanValue();

      if (bool1 == bool2) {
        return 0;
      } else if (bool1) { // Define false < true
        return 1;
      } else {
        return -1;
      }
    } else {
      String v1;
      String v2;
      int result;

      // Convert to strings and compare them.
      v1 = o1.toString();
      v2 = o2.toString();
      result = v1.compareTo(v2);

      if (result < 0) {
        return -1;
      } else if (result > 0) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  private int compareLeadingNumbers(String s1, String s2) {
    Double n1, n2;
    if ((n1 = parseLeadingDouble(s1)) != null && (n2 = parseLeadingDouble(s2)) != null) {
      return n1.compareTo(n2);
    }
    return 0;
  }

  /**
   * Tries ever shorter prefixes, longest first: "12.5ms" fails twice, then "12.5" gives 12.5.
   * Returns null for an empty string or one with no numeric prefix.
   */
  private static Double parseLeadingDouble(String s) {
    final int len = s.length();
    for (int end = len; end > 0; end--) {
      try {
        final String ss = s.substring(0, end);
        return Double.parseDouble(ss);
      } catch (NumberFormatException ex) {
        // Keep looping
      }
    }
    return null;
  }

  /**
   * Walks the keys in sortingColumns order, and the first column that differs decides. Descending
   * order negates that result.
   */
  public int compare(int row1, int row2) {
    compares++;
    for (int level = 0; level < sortingColumns.size(); level++) {
      int result;
      if ((result = compareRowsByColumn(row1, row2, ((Integer)sortingColumns.elementAt(level)).intValue())) != 0) {
        return ascending ? result : -result;
      }
    }
    return 0;
  }

  /**
   * Resets to the identity order, dropping any sort.
   */
  public void reallocateIndexes() {
    int rowCount = model.getRowCount();

    // Set up a new array of indexes with the right number of elements
    // for the new data model.
    indexes = new int[rowCount];

    // Initialize with the identity mapping.
    for (int row = 0; row < rowCount; row++) {
      indexes[row] = row;
    }
  }

  public void tableChanged(TableModelEvent e) {
    if (log.isLoggable(Level.FINER)) {
      log.finer("Sorter: tableChanged");
    }
    // Any model change discards the sort order; sort has to run again.
    reallocateIndexes();

    super.tableChanged(e);
  }

  public void checkModel() {
    // Only logs; indexes are not resized here.
    if (indexes.length != model.getRowCount() && log.isLoggable(Level.WARNING)) {
      log.warning("Sorter not informed of a change in model.");
    }
  }

  public void sort(Object sender) {
    checkModel();

    compares = 0;
    int length = indexes.length;
    if (model instanceof FooterTableModel) {
      // Footer rows are excluded from sorting and stay at the end: with 10 rows and 2 footers,
      // only the first 8 are sorted.
      length -= ((FooterTableModel) model).getFooterRows();
    }

    // shuttlesort needs source and target to start with equal contents; the sorted order ends up
    // in indexes.
    shuttlesort(indexes.clone(), indexes, 0, length);
    if (log.isLoggable(Level.FINER)) {
      log.finer("Compares: " + compares);
    }
  }

  public void n2sort() {
    for (int i = 0; i < getRowCount(); i++) {
      for (int j = i + 1; j < getRowCount(); j++) {
        if (compare(indexes[i], indexes[j]) == -1) {
          swap(i, j);
        }
      }
    }
  }

  // A stable merge sort that shuttles the values between the two arrays.
  // It requires twice the space of an in-place algorithm.
  public void shuttlesort(int from[], int to[], int low, int high) {
    // Ranges shorter than 2 are already sorted.
    if (high - low < 2) {
      return;
    }
    int middle = (low + high) / 2;
    // The recursive calls swap from and to, so each merge reads what the level below wrote.
    shuttlesort(to, from, low, middle);
    shuttlesort(to, from, middle, high);

    int p = low;
    int q = middle;

    /*
    This is an optional short-cut; at each recursion
    check to see if the elements are already sorted.
    */
    if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
      // The last item of the left half is not after the first of the right half, so the halves are
      // already in order.
      for (int i = low; i < high; i++) {
        to[i] = from[i];
      }
      return;
    }

    // A normal merge.

    for (int i = low; i < high; i++) {
      // On a tie the left item is taken, which keeps the sort stable.
      if (q < high && (p >= middle || compare(from[p], from[q]) > 0)) {
        to[i] = from[q++];
      } else {
        to[i] = from[p++];
      }
    }
  }

  public void swap(int i, int j) {
    int temp = indexes[i];
    indexes[i] = indexes[j];
    indexes[j] = temp;
  }

  // The mapping only affects the contents of the data rows.
  // Pass all requests to these rows through the mapping array: "indexes".

  public Object getValueAt(int aRow, int aColumn) {
    checkModel();

    // Rows past indexes give null instead of throwing.
    return aRow < indexes.length ? model.getValueAt(indexes[aRow], aColumn) : null;
  }

  public void setValueAt(Object aValue, int aRow, int aColumn) {
    checkModel();

    if (aRow < indexes.length) {
      model.setValueAt(aValue, indexes[aRow], aColumn);
    }
  }

  public void sortByColumn(int column) {
    sortByColumn(column, true);
  }

  public void sortByColumn(int column, boolean ascending) {
    this.ascending = ascending;
    sortingColumns.removeAllElements();
    sortingColumns.addElement(new Integer(column));
    sort(this);
    // Calls the superclass directly, because this class's tableChanged would reset indexes and
    // undo the sort.
    super.tableChanged(new TableModelEvent(this));
  }

  // Add a mouse listener to the header of the JTable.
  public void addMouseListenerToHeaderInTable(JTable table) {
    final TableSorter sorter = this;
    final JTable tableView = table;
    tableView.setColumnSelectionAllowed(false);
    AddHeaderListener listMouseListener = new AddHeaderListener(this, tableView, sorter);
    tableView.getTableHeader().addMouseListener(listMouseListener);
  }
}
