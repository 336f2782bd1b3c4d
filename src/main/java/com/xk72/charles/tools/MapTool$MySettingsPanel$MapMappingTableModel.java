/*
 * Table model for Map mappings with From and To columns, both shown as strings taken from the
 * source and destination locations; newRow creates blank mappings for additions.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

class MapTool$MySettingsPanel$MapMappingTableModel extends AbstractRowsTableModel
{
	final MapTool$MySettingsPanel panel;


	MapTool$MySettingsPanel$MapMappingTableModel(MapTool$MySettingsPanel panel)
	{
		this.panel = panel;
	}


	public int getColumnCount()
	{
		return 2;
	}


	public Object getValueAt(int row, int col)
	{
		final MapTool$MapConfiguration$MapMapping value = (MapTool$MapConfiguration$MapMapping) this.rows.get(row);
		switch (col)
		{
			case 0:
				return value.getSourceLocation();
			case 1:
				return value.getDestLocation();
		}
		// Columns outside 0 and 1 yield null here and in the class and name lookups.
		return null;
	}


	public Class getColumnClass(final int column)
	{
		switch (column)
		{
			case 0:
			case 1:
				return String.class;
		}
		return null;
	}


	public String getColumnName(final int column)
	{
		switch (column)
		{
			case 0:
				return "From";
			case 1:
				return "To";
		}
		return null;
	}


	public MapTool$MapConfiguration$MapMapping newRow()
	{
		return new MapTool$MapConfiguration$MapMapping();
	}
}
