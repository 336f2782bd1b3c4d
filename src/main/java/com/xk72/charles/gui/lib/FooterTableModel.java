package com.xk72.charles.gui.lib;

/**
 * A table model whose last rows are footers (such as totals), which TableSorter leaves at the end.
 */
public interface FooterTableModel {
  int getFooterRows();
}
