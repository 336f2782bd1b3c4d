/*
 * Base settings panel for a tool that is simply on or off. It stacks an optional help label above
 * a two-state mode panel and copies the enabled flag between that panel and an
 * EnabledToolConfiguration, leaving every other field to subclasses through populate and
 * importConfiguration. The generic Configuration overrides cast and forward to the typed methods,
 * so a configuration of another type fails with ClassCastException.
 */
package com.xk72.charles.tools.gui;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.settings.AbstractImportExportSettingsPanel;
import com.xk72.charles.tools.lib.EnabledToolConfiguration;

public abstract class EnabledToolSettingsPanel extends AbstractImportExportSettingsPanel {

  protected final ToolModePanel pMode;
  
  private final String blurb;

  public EnabledToolSettingsPanel(String description) {
    this(description, null);
  }
  
  public EnabledToolSettingsPanel(String description, String blurb) {
    super(description);
    this.blurb = blurb;
    // The check box label is built from getTitle(), so this relies on the superclass constructor
    // having already run.
    pMode = new ToolModePanel(getTitle(), ToolModePanel.ENABLED_DISABLED);
    setLayout(FormUtils.createPanelLayout());

    if(this.blurb != null) {
      add(FormUtils.createHelpLabel(this.blurb));
    }
    add(pMode.getComponent());
  }

  protected void getPanelConfiguration(EnabledToolConfiguration configuration) {
    configuration.setToolEnabled(pMode.isEnabled());
    // The flag is written first, so populate sees it, and any value a subclass writes for it
    // afterwards wins.
    populate(configuration);
  }

  protected abstract void populate(EnabledToolConfiguration configuration);

  protected void setPanelConfiguration(EnabledToolConfiguration configuration) {
    pMode.setEnabled(configuration.isToolEnabled());
    importConfiguration(configuration);
  }

  protected abstract void importConfiguration(EnabledToolConfiguration configuration);

  // delegates
  // -------------------------------------------------------------------------
  @Override
  protected void setPanelConfiguration(Configuration configuration) {
    setPanelConfiguration((EnabledToolConfiguration)configuration);
  }

  @Override
  protected void getPanelConfiguration(Configuration configuration) {
    getPanelConfiguration((EnabledToolConfiguration)configuration);
  }
}
