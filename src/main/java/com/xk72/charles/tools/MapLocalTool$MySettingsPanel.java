/*
 * Settings panel for Map Local: a table editor over the mapping table model, with the edit form
 * and a table styler attached. importConfiguration deep-copies the tool's mappings into the table,
 * populate writes the table rows back into a configuration, and configurationUpdated tells the
 * tool to update. The overloads taking EnabledToolConfiguration cast to the Map Local
 * configuration and delegate.
 */
package com.xk72.charles.tools;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.gui.lib.RowsTable;
import com.xk72.charles.gui.lib.TableEditor;
import com.xk72.charles.tools.gui.EnabledToolSettingsPanel;
import com.xk72.charles.tools.lib.EnabledToolConfiguration;
import com.xk72.util.CloneUtils;

import java.util.List;

class MapLocalTool$MySettingsPanel extends EnabledToolSettingsPanel
{
	private final MapLocalTool$MySettingsPanel$MapLocalMappingTableModel tableModel;
	final MapLocalTool tool;


	public MapLocalTool$MySettingsPanel(MapLocalTool tool, String title)
	{
		super(title, CharlesContext.getInstance().getBundle().getString("tools.MapLocal.blurb")); //$NON-NLS-1$

		this.tool = tool;

		this.setHelp(this.ctx.getBundle().getString("tools.MapLocal.help"));//$NON-NLS-1$

		this.tableModel = new MapLocalTool$MySettingsPanel$MapLocalMappingTableModel(this);
		final TableEditor panel = new TableEditor(new RowsTable(this.tableModel), new MapLocalTableStyler(this, tool));
		panel.setFormPanel(new MapLocalTool$MapLocalFormPanel(this));
		this.add(panel.getComponent());
		this.pMode.tether(panel);
	}


	@Override
	protected MapLocalTool$MapLocalConfiguration getConfiguration()
	{
		// Assumes the tool's configuration is a Map Local configuration; any other type throws
		// ClassCastException.
		return (MapLocalTool$MapLocalConfiguration) this.tool.getConfiguration();
	}


	@Override
	protected MapLocalTool$MapLocalConfiguration newConfiguration()
	{
		return new MapLocalTool$MapLocalConfiguration();
	}


	@Override
	protected void configurationUpdated()
	{
		this.tool.update();
	}


	protected void populate(MapLocalTool$MapLocalConfiguration config)
	{
		config.setMappings(this.tableModel.getRows());
	}


	protected void importConfiguration(MapLocalTool$MapLocalConfiguration config)
	{
		// Deep copy so row edits in the table do not change the mapping objects still held by the
		// tool's configuration.
		this.tableModel.setRows((List) CloneUtils.deepCopy(config.getMappings()));
	}


	@Override
	protected void importConfiguration(EnabledToolConfiguration config)
	{
		this.importConfiguration((MapLocalTool$MapLocalConfiguration) config);
	}


	@Override
	protected void populate(EnabledToolConfiguration config)
	{
		this.populate((MapLocalTool$MapLocalConfiguration) config);
	}
}
