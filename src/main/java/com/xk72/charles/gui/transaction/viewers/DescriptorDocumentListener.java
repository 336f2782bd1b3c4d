package com.xk72.charles.gui.transaction.viewers;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Hands every edit of the descriptor field to its details panel, which checks the newest text.
 */
final class DescriptorDocumentListener implements DocumentListener {
  private final TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel panel;

  DescriptorDocumentListener(TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    panel.setLatestDescriptorValue();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    panel.setLatestDescriptorValue();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    panel.setLatestDescriptorValue();
  }
}
