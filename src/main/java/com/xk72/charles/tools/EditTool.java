/*
 * Exposes the main frame's edit action as a tool with no other behaviour; getAction looks the
 * action up on each call.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.CharlesFrame;
import com.xk72.charles.tools.lib.ActionOnlyCharlesTool;

import javax.swing.Action;

/**
 * Provides access to the "Edit" action.
 */
public class EditTool extends ActionOnlyCharlesTool
{

	public EditTool()
	{
		super("Edit");
	}


	public Action getAction()
	{
		return CharlesFrame.getFrame().getActionSwitchboard().editAction;
	}
}
