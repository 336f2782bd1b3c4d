/*
 * Checks that the table model shows one row per form field, with the names and decoded values in
 * columns 0 and 1.
 */
package com.xk72.charles.gui.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.xk72.charles.lib.FormParser;

class URLEncodedParserTableModelTest {
  @Test
  void rowsAreDecodedFields() {
    // The field c has no "=", so its value is empty; %20 decodes to a space.
    URLEncodedParserTableModel m = new URLEncodedParserTableModel(new FormParser("a=1&b=x%20y&c"));
    assertEquals(3, m.getRowCount());
    String[][] rows = {{"a", "1"}, {"b", "x y"}, {"c", ""}};
    for (int i = 0; i < 3; i++) {
      assertEquals(rows[i][0], m.getValueAt(i, 0));
      assertEquals(rows[i][1], m.getValueAt(i, 1));
    }
  }
}
