package com.xk72.charles.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The Choose button of the map-local form: picks a local file or folder for the local path.
 */
class ChooseLocalPathListener implements ActionListener
{
	private final MapLocalTool$MapLocalFormPanel panel;


	ChooseLocalPathListener(MapLocalTool$MapLocalFormPanel panel)
	{
		this.panel = panel;
	}


	public void actionPerformed(ActionEvent e)
	{
		// Starts at the path already entered, if any.
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		final String path = this.panel.localPath.getText();
		if (path != null && path.length() > 0)
		{
			chooser.setSelectedFile(new File(path));
		}
		if (chooser.showOpenDialog(this.panel) == JFileChooser.APPROVE_OPTION)
		{
			this.panel.localPath.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
