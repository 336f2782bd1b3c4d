package com.xk72.charles.gui.transaction.viewers;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Shows the Protocol Buffers details of a form only while that type is chosen, and refits the
 * enclosing window.
 */
final class ContentTypeItemListener implements ItemListener {
  private final TransactionViewerContentTypeManager$ViewerContentTypeFormPanel panel;

  ContentTypeItemListener(TransactionViewerContentTypeManager$ViewerContentTypeFormPanel panel) {
    this.panel = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Choosing the empty entry only deselects the previous one, so a deselection hides the details.
    panel.details.setVisible(e.getStateChange() == ItemEvent.SELECTED && e.getItem() == TransactionViewer$ViewerContentType.PROTOBUF);

    Window window = SwingUtilities.getWindowAncestor(panel);
    if (window != null) {
      window.pack();
    }
  }
}
