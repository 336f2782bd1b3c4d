package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.CharlesContext;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Told when the mapping dialog of useLocation was saved. The form changed its mapping in place; a
 * new mapping is added to the configuration here. The settings are then saved.
 */
final class MappingChangeListener implements ChangeListener {
  private final TransactionViewerContentTypeManager manager;
  private final TransactionViewerContentTypeManager$ViewerContentTypeMappingFormPanel panel;
  private final boolean newMapping;

  MappingChangeListener(TransactionViewerContentTypeManager manager, TransactionViewerContentTypeManager$ViewerContentTypeMappingFormPanel panel, boolean newMapping) {
    this.manager = manager;
    this.panel = panel;
    this.newMapping = newMapping;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    if (newMapping) {
      manager.config.getMappings().add(panel.getValue());
    }
    CharlesContext.getInstance().saveConfig();
  }
}
