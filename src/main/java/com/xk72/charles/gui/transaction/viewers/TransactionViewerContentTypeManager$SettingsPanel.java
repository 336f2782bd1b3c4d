/*
 * Settings page for the viewer mapping tool. It shows the mappings in an editable table whose rows
 * are edited through the mapping form panel, and moves rows between that table and the tool
 * configuration. importConfiguration fills the table from a configuration's mappings. populate
 * writes the table's rows back into a configuration. The overloads taking the base configuration
 * type cast to the mapping configuration and delegate.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.gui.lib.RowsTable;
import com.xk72.charles.gui.lib.TableEditor;
import com.xk72.charles.gui.settings.ImportExportPanel;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.EnabledToolConfiguration;
import com.xk72.util.CollectionUtils;

public class TransactionViewerContentTypeManager$SettingsPanel extends EnabledToolSettingsPanel implements ImportExportPanel {

  private final TransactionViewerContentTypeManager$SettingsPanel$ViewerContentTypeMappingTableModel tableModel;

  public TransactionViewerContentTypeManager$SettingsPanel() {
    super(TransactionViewerContentTypeManager.getToolTitle(),
        CharlesContext.getInstance().getBundle().getString("tools.ViewerContentType.blurb"));

    setHelp(ctx.getBundle().getString("tools.ViewerContentType.help"));

    tableModel = new TransactionViewerContentTypeManager$SettingsPanel$ViewerContentTypeMappingTableModel(this);
    // The table, its column sizing and the row form panel are all wired into one TableEditor,
    // whose component becomes the visible body of the page.
    TableEditor editor = new TableEditor(new RowsTable(tableModel), new ColumnWidthConfigurer(this));

    editor.setFormPanel(new TransactionViewerContentTypeManager$ViewerContentTypeMappingFormPanel(this));
    add(editor.getComponent());
    pMode.tether(editor);
  }

  @Override
  protected TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration getConfiguration() {
    return TransactionViewerContentTypeManager.getOrCreateConfiguration();
  }

  @Override
  protected TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration newConfiguration() {
    return new TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration();
  }

  protected void populate(TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration configuration) {
    configuration.setMappings(tableModel.getRows());
  }

  @Override
  protected void configurationUpdated() {
  }

  protected void importConfiguration(TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration configuration) {
    tableModel.setRows(CollectionUtils.copy(configuration.getMappings()));
  }

  @Override
  protected void importConfiguration(EnabledToolConfiguration configuration) {
    // The cast assumes the framework passes a configuration of the type returned by
    // getConfiguration or newConfiguration; any other type throws ClassCastException.
    importConfiguration((TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration) configuration);
  }

  @Override
  protected void populate(EnabledToolConfiguration configuration) {
    populate((TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration) configuration);
  }
}
