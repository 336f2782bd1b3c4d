package com.xk72.charles.gui.transaction.viewers;

/**
 * Runs on the event thread: checks one descriptor text and shows the result in the panel.
 */
final class DescriptorParseTask implements Runnable {
  private final TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel panel;
  private final String descriptor;

  DescriptorParseTask(TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel panel, String descriptor) {
    this.panel = panel;
    this.descriptor = descriptor;
  }

  @Override
  public void run() {
    panel.parseDescriptor(descriptor);
  }
}
