package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

/**
 * The reverse proxy rules: whether each is on, its local address and port, and its destination.
 */
class ReverseProxiesTool$MySettingsPanel$ReverseProxyTableModel extends AbstractRowsTableModel
{
	private static final String[] COLUMNS = { "Local Address", "Local Port", "Remote Host", "Remote Port", "Enabled" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$


	public int getColumnCount()
	{
		return COLUMNS.length;
	}


	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}


	/**
	 * A rule without a local address listens on all addresses, shown as "*".
	 */
	public Object getValueAt(int row, int col)
	{
		final ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy value = (ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy) this.rows.get(row);
		switch (col)
		{
			case 0:
				return value.getSourceAddress() != null ? value.getSourceAddress() : "*"; //$NON-NLS-1$
			case 1:
				return value.getSourcePort();
			case 2:
				return value.getDestHost();
			case 3:
				return value.getDestPortOrDefault();
			case 4:
				return value.isEnabled();
		}
		return null;
	}


	public Class getColumnClass(int column)
	{
		return column == 4 ? Boolean.class : String.class;
	}


	/**
	 * The Enabled box is ticked and cleared in the table itself.
	 */
	public boolean isCellEditable(int row, int column)
	{
		return column == 4;
	}


	public void setValueAt(Object value, int row, int column)
	{
		((ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy) this.rows.get(row)).setEnabled(((Boolean) value).booleanValue());
		fireTableCellUpdated(row, column);
	}


	public ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy newRow()
	{
		return new ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy();
	}
}
