/*
 * Settings panel for the Map tool: a table editor over the mapping table model, with the Map form
 * attached and no custom styler. importConfiguration fills the table with a deep copy of the
 * tool's mappings, populate stores the table rows into a configuration, and configurationUpdated
 * asks the tool to update. The EnabledToolConfiguration overloads cast and delegate to the typed
 * versions.
 */
package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.gui.lib.RowsTable;
import com.xk72.charles.gui.lib.TableEditor;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.EnabledToolConfiguration;
import com.xk72.util.CloneUtils;

import java.util.List;

class MapTool$MySettingsPanel extends EnabledToolSettingsPanel
{
	private final MapTool$MySettingsPanel$MapMappingTableModel tableModel;
	final MapTool tool;


	public MapTool$MySettingsPanel(MapTool tool, String title)
	{
		super(title, CharlesContext.getInstance().getBundle().getString("tools.Map.blurb")); //$NON-NLS-1$

		this.tool = tool;

		this.setHelp(this.ctx.getBundle().getString("tools.Map.help"));//$NON-NLS-1$

		this.tableModel = new MapTool$MySettingsPanel$MapMappingTableModel(this);

		final TableEditor panel = new TableEditor(new RowsTable(this.tableModel));
		panel.setFormPanel(new MapTool$MapFormPanel(this));

		this.add(panel.getComponent());

		this.pMode.tether(panel);
	}


	@Override
	protected MapTool$MapConfiguration getConfiguration()
	{
		// The cast assumes the tool holds a Map configuration.
		return (MapTool$MapConfiguration) this.tool.getConfiguration();
	}


	@Override
	protected MapTool$MapConfiguration newConfiguration()
	{
		return new MapTool$MapConfiguration();
	}


	@Override
	protected void configurationUpdated()
	{
		this.tool.update();
	}


	protected void populate(MapTool$MapConfiguration config)
	{
		config.setMappings(this.tableModel.getRows());
	}


	protected void importConfiguration(MapTool$MapConfiguration config)
	{
		// Copied deeply so edits in the table do not alter mapping objects the tool's
		// configuration still holds.
		this.tableModel.setRows((List) CloneUtils.deepCopy(config.getMappings()));
	}


	@Override
	protected void importConfiguration(EnabledToolConfiguration config)
	{
		this.importConfiguration((MapTool$MapConfiguration) config);
	}


	@Override
	protected void populate(EnabledToolConfiguration config)
	{
		this.populate((MapTool$MapConfiguration) config);
	}
}
