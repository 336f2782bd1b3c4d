/*
 * Base settings panel for a tool that is off, on for everything, or on only for a list of
 * locations. The two-argument constructor builds a three-state mode panel and a locations table.
 * It lays out the help label, the mode panel, whatever the subclass adds in afterModePanel, and
 * the table, in that order. The get and set methods copy both flags and the table rows to and from
 * a SelectedHostsToolConfiguration, and the generic overrides cast and forward to them.
 */
package com.xk72.charles.tools.gui;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationsTableHelper;
import com.xk72.charles.gui.settings.AbstractImportExportSettingsPanel;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.util.CollectionUtils;

public abstract class SelectedHostsToolSettingsPanel extends AbstractImportExportSettingsPanel {
  
  protected ToolModePanel pMode;
  private LocationsTableHelper hostsTable;
  private String help;
  
  public SelectedHostsToolSettingsPanel(String description) {
    super(description);
  }

  public SelectedHostsToolSettingsPanel(String description, String help) {
    this(description);
    this.help = help;
    pMode = new ToolModePanel(getTitle(), ToolModePanel.ENABLED_DISABLED_SELECTED);
    hostsTable = new LocationsTableHelper();
    hostsTable.setTitle(ctx.getBundle().getString("tools.gen.locations.name"));

    // Tethered as secondary, so the table is enabled only while the tool is on and "only for
    // selected" is ticked, both now and after each later change.
    pMode.tether(hostsTable);

    setLayout(FormUtils.createPanelLayout());
    if(this.help != null) add(FormUtils.createHelpLabel(this.help));
    add(pMode.getComponent());

    // Called from the constructor, before the subclass's own field initializers and constructor
    // body have run.
    afterModePanel();

    add(hostsTable.getComponent());
  }
  
  protected abstract void afterModePanel();
  
  protected void getPanelConfiguration(SelectedHostsToolConfiguration configuration) {
    configuration.setToolEnabled(pMode.isEnabled());
    configuration.setUseSelectedLocations(pMode.isSelectedHosts());
    configuration.setLocations(new LocationPatternConfiguration(hostsTable.getTableModel().getRows()));
  }

  protected void setPanelConfiguration(SelectedHostsToolConfiguration configuration) {
    pMode.setEnabled(configuration.isToolEnabled());
    pMode.setSelectedHosts(configuration.isUseSelectedLocations());
    hostsTable.getTableModel().setRows(CollectionUtils.list(configuration.getLocations().getLocationPatterns()));
  }

  // delegates
  // -------------------------------------------------------------------------
  @Override
  protected void setPanelConfiguration(Configuration configuration) {
    setPanelConfiguration((SelectedHostsToolConfiguration)configuration);
  }

  @Override
  protected void getPanelConfiguration(Configuration configuration) {
    getPanelConfiguration((SelectedHostsToolConfiguration)configuration);
  }
}
