/*
 * Dialog form for one Map mapping with two location editors, from and to. setValue loads a mapping
 * into them, and save writes both locations back into that same mapping, which getValue returns.
 * preSave adds no checks of its own.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AbstractSettingsFormPanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationEditor;
import com.xk72.charles.gui.settings.SettingsException;

import java.awt.Component;

class MapTool$MapFormPanel extends AbstractSettingsFormPanel
{
	private final LocationEditor source;
	private final LocationEditor dest;
	/**
	 * The mapping being edited; save writes into it directly, so setValue must run before save.
	 */
	private MapTool$MapConfiguration$MapMapping value;

	public MapTool$MapFormPanel(Component owner)
	{
		super("Edit Mapping", owner);//$NON-NLS-1$
		this.setHelp(this.ctx.getBundle().getString("tools.Map.editor.help"));//$NON-NLS-1$
		this.setLayout(FormUtils.createFormLayout(null, false, false));

		this.source = new LocationEditor("Map From");

		this.add(this.source.getComponent());

		this.dest = new LocationEditor("Map To");

		this.add(this.dest.getComponent());

		final String blurb = this.ctx.getBundle().getString("tools.Map.editor.blurb"); //$NON-NLS-1$
		// The blurb is shown only when the bundle returns a non-empty string.
		if (blurb != null && blurb.length() > 0)
		{
			this.add(FormUtils.createBlurb(blurb), "span,left,growx"); //$NON-NLS-1$
		}
	}


	public void setValue(MapTool$MapConfiguration$MapMapping value)
	{
		this.value = value;
		this.source.setValue(value.getSourceLocation());
		this.dest.setValue(value.getDestLocation());
	}


	@Override
	public MapTool$MapConfiguration$MapMapping getValue()
	{
		return this.value;
	}


	@Override
	public boolean preSave() throws SettingsException
	{
		return super.preSave();
	}


	@Override
	public boolean save()
	{
		this.value.setSourceLocation(this.source.getValue());
		this.value.setDestLocation(this.dest.getValue());

		return true;
	}


	/**
	 * Untyped entry point; a value that is not a Map mapping throws ClassCastException.
	 */
	public void setValue(Object value)
	{
		this.setValue((MapTool$MapConfiguration$MapMapping) value);
	}
}
