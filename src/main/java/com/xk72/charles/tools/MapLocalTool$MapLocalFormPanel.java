/*
 * Dialog form for editing one Map Local mapping. setValue loads a mapping into a source location
 * editor, a local path field and a case-sensitivity checkbox. preSave rejects a blank path, and
 * save then writes the three fields back into the same mapping object that getValue returns. The
 * Choose button is wired to a listener that is given this panel.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AbstractSettingsFormPanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationEditor;
import com.xk72.charles.gui.settings.SettingsException;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

class MapLocalTool$MapLocalFormPanel extends AbstractSettingsFormPanel
{
	private final LocationEditor source;
	/**
	 * Left package-visible, unlike the other fields, so other classes in this package can reach
	 * the path text.
	 */
	final JTextField localPath;
	private final JCheckBox caseSensitive;
	/**
	 * The mapping being edited; save mutates this object in place, so setValue must have run
	 * before save.
	 */
	private MapLocalTool$MapLocalConfiguration$MapLocalMapping value;

	public MapLocalTool$MapLocalFormPanel(Component owner)
	{
		super("Edit Mapping", owner);//$NON-NLS-1$
		this.setHelp(this.ctx.getBundle().getString("tools.MapLocal.editor.help"));//$NON-NLS-1$
		this.setLayout(FormUtils.createFormLayout(null, false, false));

		this.source = new LocationEditor("Map From");

		this.add(this.source.getComponent());

		this.localPath = new JTextField(30);

		final JButton choose = new JButton("Choose"); //$NON-NLS-1$

		this.caseSensitive = new JCheckBox("Case-sensitive"); //$NON-NLS-1$

		final JPanel p = new JPanel(new MigLayout("wrap,fill", "[label][fill,grow][]")); //$NON-NLS-1$ //$NON-NLS-2$
		p.add(new JLabel("Local Path:")); //$NON-NLS-1$
		p.add(this.localPath);
		p.add(choose, "wmin button"); //$NON-NLS-1$
		p.add(this.caseSensitive, "left, span"); //$NON-NLS-1$

		p.setBorder(FormUtils.createTitledBorder("Map To")); //$NON-NLS-1$

		this.add(p);

		final String blurb = this.ctx.getBundle().getString("tools.MapLocal.editor.blurb"); //$NON-NLS-1$
		// The blurb row is added only when the bundle yields a non-empty string.
		if (blurb != null && blurb.length() > 0)
		{
			this.add(FormUtils.createBlurb(blurb), "span,left,growx"); //$NON-NLS-1$
		}

		choose.addActionListener(new ChooseLocalPathListener(this));
	}


	public void setValue(MapLocalTool$MapLocalConfiguration$MapLocalMapping value)
	{
		this.value = value;
		this.source.setValue(value.getSourceLocation());
		this.localPath.setText(value.getDest());
		this.caseSensitive.setSelected(value.isCaseSensitive());
	}


	@Override
	public MapLocalTool$MapLocalConfiguration$MapLocalMapping getValue()
	{
		return this.value;
	}


	@Override
	public boolean preSave() throws SettingsException
	{
		// Whitespace-only input counts as empty: a path of three spaces trims to length zero and
		// raises a SettingsException tied to the Local Path field, so save is not reached.
		if (this.localPath.getText() == null || this.localPath.getText().trim().length() == 0)
		{
			throw new SettingsException("Local Path", "You must choose a valid local path to map to."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return super.preSave();
	}


	@Override
	public boolean save()
	{
		this.value.setSourceLocation(this.source.getValue());
		this.value.setDest(this.localPath.getText());
		this.value.setCaseSensitive(this.caseSensitive.isSelected());

		return true;
	}


	/**
	 * Untyped entry point; anything other than a Map Local mapping fails with ClassCastException.
	 */
	public void setValue(Object value)
	{
		this.setValue((MapLocalTool$MapLocalConfiguration$MapLocalMapping) value);
	}
}
