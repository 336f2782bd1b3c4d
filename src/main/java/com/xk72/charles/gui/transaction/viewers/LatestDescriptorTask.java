package com.xk72.charles.gui.transaction.viewers;

/**
 * Background task: takes the newest descriptor text of the panel and hands it to the event thread
 * to be checked.
 */
final class LatestDescriptorTask implements Runnable {
  private final TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel panel;

  LatestDescriptorTask(TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.parseLatestDescriptorValue();
  }
}
