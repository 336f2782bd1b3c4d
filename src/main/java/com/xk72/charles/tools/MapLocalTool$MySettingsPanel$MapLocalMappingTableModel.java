/*
 * Table model listing Map Local mappings in two columns, the source location and the destination
 * shown as a File, with newRow supplying blank mappings for new table entries.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

import java.io.File;

/**
 * The table model used to display map local mappings.
 */
class MapLocalTool$MySettingsPanel$MapLocalMappingTableModel extends AbstractRowsTableModel
{
	final MapLocalTool$MySettingsPanel panel;


	MapLocalTool$MySettingsPanel$MapLocalMappingTableModel(MapLocalTool$MySettingsPanel panel)
	{
		this.panel = panel;
	}


	public int getColumnCount()
	{
		return 2;
	}


	public Object getValueAt(int row, int col)
	{
		final MapLocalTool$MapLocalConfiguration$MapLocalMapping value = (MapLocalTool$MapLocalConfiguration$MapLocalMapping) this.rows.get(row);
		switch (col)
		{
			case 0:
				return value.getSourceLocation();
			case 1:
				// A null destination stays null rather than becoming a File; otherwise the string
				// is wrapped to match the File column class declared below.
				return value.getDest() != null ? new File(value.getDest()) : null;
		}
		return null;
	}


	public Class getColumnClass(final int column)
	{
		switch (column)
		{
			case 0:
				return String.class;
			case 1:
				return File.class;
		}
		return null;
	}


	public String getColumnName(final int column)
	{
		switch (column)
		{
			case 0:
				return "Location";
			case 1:
				return "Local Directory";
		}
		return null;
	}


	public MapLocalTool$MapLocalConfiguration$MapLocalMapping newRow()
	{
		return new MapLocalTool$MapLocalConfiguration$MapLocalMapping();
	}
}
