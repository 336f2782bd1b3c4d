/*
 * Checks what showText returns from a minimal viewer whose two editor hooks do nothing. The test
 * looks at the pane's view, its text, the caret position and whether a LineNumberMargin row header
 * is present. The row header should depend both on the flag given when the viewer was made and on
 * the line-number switch in the user interface configuration.
 */
package com.xk72.charles.gui.transaction.viewers;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.CharlesContext;

import java.io.File;

import javax.swing.JEditorPane;

import org.bounce.text.LineNumberMargin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractEditorViewerTest {
  @TempDir
  static File dir;

  static class Viewer extends AbstractEditorViewer {
    Viewer(boolean lineNumbered) {
      super(false, lineNumbered);
    }

    protected void initEditor(JEditorPane editor) {
    }

    protected void configureEditor(JEditorPane editor) {
    }
  }

  @Test
  void showTextAtTopWithLineNumbersWhenMadeWithAndSwitchedOn() {
    // Set before the first viewer is made, so the settings file used by the test lies in the
    // temporary directory.
    System.setProperty("charles.settings", new File(dir, "settings.xml").getPath());
    Viewer viewer = new Viewer(true);
    var pane = viewer.showText("a\nb\nc");
    assertSame(viewer.getEditorPane(), pane.getViewport().getView());
    assertEquals("a\nb\nc", viewer.getEditorPane().getText());
    assertEquals(0, viewer.getEditorPane().getCaretPosition());
    assertTrue(pane.getRowHeader().getView() instanceof LineNumberMargin);

    var ui = CharlesContext.getInstance().getConfiguration().getUserInterfaceConfiguration();
    ui.setShowLineNumbers(false);
    // A row header needs both conditions: turning the switch off drops it, and a viewer made with
    // false gets none even with the switch back on.
    assertNull(viewer.showText("x").getRowHeader());
    ui.setShowLineNumbers(true);
    assertNull(new Viewer(false).showText("x").getRowHeader());
    // Null text gives no pane at all, rather than an empty one.
    assertNull(viewer.showText(null));
  }
}
