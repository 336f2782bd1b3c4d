/*
 * Wraps an "Enable …" check box and, in the three-state mode, an indented "Only for selected …"
 * box in a panel, and turns their state into change events. A change to either box, or a call to
 * setEnabled, runs fireChange. That method greys out the selected box unless enable is ticked,
 * then notifies registered listeners. tether sets a control's enabled state from isTetherEnabled
 * at once and registers a listener built from this panel, the control and the secondary flag.
 */
package com.xk72.charles.tools.gui;

import com.xk72.charles.gui.lib.Enableable;
import com.xk72.charles.gui.lib.FormUtils;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class ToolModePanel implements ChangeListener {
  
  public static final int ENABLED_DISABLED = 1;
  public static final int ENABLED_DISABLED_SELECTED = 2;

  public static final int ENABLED = 1;
  public static final int SELECTED = 2;
  public static final int DISABLED = 0;
  
  protected JPanel panel;

  private final JCheckBox enableBox;
  private final JCheckBox selectedBox;
  
  private final EventListenerList listenerList = new EventListenerList();

  final int mode;

  public ToolModePanel(String description, int mode) {
    this(description, mode, "locations");
  }

  public ToolModePanel(String description, int mode, String selectionName) {
    this.mode = mode;
    
    enableBox = new JCheckBox("Enable " + description);
    // Created in every mode but added to the panel only in the three-state one; in the two-state
    // mode it stays unticked unless setSelectedHosts ticks it.
    selectedBox = new JCheckBox("Only for selected " + selectionName);

    panel = new JPanel();
  
    if(mode == ENABLED_DISABLED_SELECTED) {
      panel.setLayout(FormUtils.createFormLayout(null, true, false));
      
      panel.add(enableBox);
      panel.add(selectedBox, "gap indent");
      
      enableBox.addChangeListener(this);
      selectedBox.addChangeListener(this);
    } else if(mode == ENABLED_DISABLED) {
      panel.setLayout(FormUtils.createFormLayout(null, true, false));
      panel.add(enableBox);
      enableBox.addChangeListener(this);
    }
  }
  
  public JComponent getComponent() {
    return panel;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    fireChange();
  }

  public boolean isEnabled() {
    return enableBox.isSelected();
  }
  
  /**
   * setSelected notifies only when the value changes; the explicit call refreshes tethered
   * controls even when it does not, and otherwise listeners hear the change twice.
   */
  public void setEnabled(boolean enabled) {
    enableBox.setSelected(enabled);
    fireChange();
  }
  
  public boolean isSelectedHosts() {
    return selectedBox.isSelected();
  }
  
  /**
   * No explicit notification here: listeners learn of this only through the box's own change
   * event, so only when the value changes and only in the three-state mode.
   */
  public void setSelectedHosts(boolean selectedHosts) {
    selectedBox.setSelected(selectedHosts);
  }

  private void fireChange() {
    selectedBox.setEnabled(enableBox.isSelected());

    ChangeEvent ev = new ChangeEvent(this);
    // getListeners returns a fresh array, so a listener may add or remove listeners during
    // dispatch.
    for(ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
      l.stateChanged(ev);
    }
  }

  public void enableEnabled(boolean b) {
    enableBox.setEnabled(b);
  }
  
  public void setBorder(Border border) {
    panel.setBorder(border);
  }
  
  public synchronized void addChangeListener(ChangeListener l) {
    listenerList.add(ChangeListener.class, l);
  }
  
  public synchronized void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  /**
   * Whether a tethered control is enabled: the tool is on and, when secondary in the three-state
   * mode, "only for selected" is ticked too.
   */
  boolean isTetherEnabled(boolean secondary) {
    // Example: in the three-state mode with enable ticked and selected unticked, this gives false
    // for secondary controls and true for primary ones; in the two-state mode the secondary flag
    // has no effect.
    return isEnabled() && (!secondary || mode != ENABLED_DISABLED_SELECTED || isSelectedHosts());
  }

  public void tether(Enableable panel) {
    tether(panel, true);
  }
  
  public void tether(Enableable panel, boolean secondary) {
    panel.setEnabled(isTetherEnabled(secondary));

    addChangeListener(new TetherEnableableListener(this, panel, secondary));
  }

  public void tether(Component component, boolean secondary) {
    component.setEnabled(isTetherEnabled(secondary));

    addChangeListener(new TetherComponentListener(this, component, secondary));
  }
}
