/*
 * Links the tool's configuration to an editing table. setPanelConfiguration fills the table model
 * with a deep copy of the rules. The TableEditor edits each row through ReverseProxyFormPanel, and
 * getPanelConfiguration puts the model's rows into a configuration. configurationUpdated then
 * makes the tool rebuild its servers from the changed rules.
 */
package com.xk72.charles.tools;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.RowsTable;
import com.xk72.charles.gui.lib.TableEditor;
import com.xk72.charles.gui.settings.AbstractImportExportSettingsPanel;
import com.xk72.util.CloneUtils;

import java.util.List;

/**
 * Settings panel that lists the reverse proxy rules in a table, each edited through a form.
 */
class ReverseProxiesTool$MySettingsPanel extends AbstractImportExportSettingsPanel
{
	/**
	 * Holds the rules being edited; the load and store hooks both go through it.
	 */
	private final ReverseProxiesTool$MySettingsPanel$ReverseProxyTableModel tableModel;
	final ReverseProxiesTool tool;


	public ReverseProxiesTool$MySettingsPanel(ReverseProxiesTool tool)
	{
		super(tool.getName());

		this.tool = tool;

		this.setHelp(this.ctx.getBundle().getString("tools.ReverseProxies.help")); //$NON-NLS-1$
		this.setLayout(FormUtils.createPanelLayout());
		this.add(FormUtils.createHelpLabel(this.ctx.getBundle().getString("tools.ReverseProxies.blurb"))); //$NON-NLS-1$

		this.tableModel = new ReverseProxiesTool$MySettingsPanel$ReverseProxyTableModel();
		// The styler is given this panel and the tool; the form is given this panel as its owner
		// component.
		final TableEditor panel = new TableEditor(new RowsTable(this.tableModel), new ReverseProxyTableStyler(this, tool));
		panel.setFormPanel(new ReverseProxiesTool$ReverseProxyFormPanel(this));
		this.add(panel.getComponent());
	}


	@Override
	protected Configuration getConfiguration()
	{
		// The tool's current configuration object, from which setPanelConfiguration makes its
		// copy.
		return this.tool.getReverseProxiesConfiguration();
	}


	@Override
	protected Configuration newConfiguration()
	{
		return new ReverseProxiesTool$ReverseProxiesConfiguration();
	}


	/**
	 * Stores the table's rows as the given configuration's whole rule list.
	 */
	@Override
	protected void getPanelConfiguration(Configuration config)
	{
		((ReverseProxiesTool$ReverseProxiesConfiguration) config).setReverseProxies(this.tableModel.getRows());
	}


	@Override
	protected void setPanelConfiguration(Configuration config)
	{
		// Deep-copied, so table edits stay out of the live configuration until saved.
		this.tableModel.setRows((List) CloneUtils.deepCopy(((ReverseProxiesTool$ReverseProxiesConfiguration) config).getReverseProxies()));
	}


	/**
	 * update does nothing until the tool has been started; after that it stops the servers and
	 * starts them again from the current rules, logging a failure to stop but still restarting.
	 */
	@Override
	protected void configurationUpdated()
	{
		this.tool.update();
	}
}
