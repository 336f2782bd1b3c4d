/*
 * Sizes the reverse proxies table columns: columns 1 and 3 go through sizeColumns with an argument
 * of 5, and column 2 is sized to fit its content.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.TableStyler;
import com.xk72.charles.gui.lib.TableUtils;

import javax.swing.JTable;

/**
 * A table styler for the reverse proxies table.
 */
final class ReverseProxyTableStyler implements TableStyler
{
	private ReverseProxiesTool tool;
	private ReverseProxiesTool$MySettingsPanel panel;


	ReverseProxyTableStyler(ReverseProxiesTool$MySettingsPanel panel, ReverseProxiesTool tool)
	{
	}


	@Override
	public final void style(JTable table)
	{
		TableUtils.sizeColumns(table, new int[] { 1, 3 }, 5);
		TableUtils.sizeColumnToContent(table, 2);
	}
}
