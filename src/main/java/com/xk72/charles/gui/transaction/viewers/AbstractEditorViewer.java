/*
 * Base for text viewers built around one JEditorPane. Subclasses set the pane up once through
 * initEditor during construction. Each showText call runs configureEditor, loads the text and
 * wraps the pane in a new scroll pane. That scroll pane gets a line-number margin only when the
 * constructor asked for one and the user interface configuration also shows line numbers.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.UserInterfaceConfiguration;
import com.xk72.charles.gui.lib.EditorScrollPane;

import javax.swing.JEditorPane;

import org.bounce.text.LineNumberMargin;

public abstract class AbstractEditorViewer {
  private final JEditorPane editorPane = new JEditorPane();
  private final LineNumberMargin lineNumberMargin;

  public AbstractEditorViewer() {
    this(false, true);
  }

  /**
   * initEditor is called at the end of this constructor, before any subclass constructor body
   * runs, so subclass instance fields are still unassigned when it executes.
   */
  public AbstractEditorViewer(boolean editable, boolean lineNumbered) {

    this.editorPane.setEditable(editable);

    if (lineNumbered) {

      this.lineNumberMargin = new LineNumberMargin(editorPane);

    } else {

      this.lineNumberMargin = null;
    }

    initEditor(this.editorPane);
  }

  protected abstract void initEditor(JEditorPane editorPane);

  protected abstract void configureEditor(JEditorPane editorPane);

  public final JEditorPane getEditorPane() {
    return this.editorPane;
  }

  public final EditorScrollPane showText(String text) {

    if (text != null) {

      configureEditor(editorPane);

      UserInterfaceConfiguration config = CharlesContext.getInstance().getConfiguration().getUserInterfaceConfiguration();

      editorPane.setText(text);
      // Collapsing the selection to offset 0 puts the caret at the start of the text instead of
      // after the inserted text.
      editorPane.setSelectionStart(0);
      editorPane.setSelectionEnd(0);
      editorPane.invalidate();

      return new EditorScrollPane(editorPane, config.isShowLineNumbers() ? lineNumberMargin : null);
    }

    return null;
  }
}
