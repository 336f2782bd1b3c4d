package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.TableStyler;
import com.xk72.charles.gui.lib.TableUtils;

import javax.swing.JTable;

/**
 * A table styler for the map-local mappings table.
 */
final class MapLocalTableStyler implements TableStyler
{

	MapLocalTableStyler(MapLocalTool$MySettingsPanel panel, MapLocalTool tool)
	{
	}


	@Override
	public final void style(JTable table)
	{
		// The location column fits its contents; the local path, usually the longer, gets the rest.
		TableUtils.sizeColumns(table, new int[] { 0 }, 5);
	}
}
