package com.xk72.charles.gui.lib;

/**
 * A table of location patterns (LocationMatch rows) with a tick to switch each on and off, and Add
 * and Edit through a location form.
 */
public class LocationsTableHelper extends EditableTablePanel {
  private final LocationsTableModel model;

  public LocationsTableHelper() {
    this(new LocationsTableModel());
  }

  private LocationsTableHelper(LocationsTableModel model) {
    super(model);
    this.model = model;
    setFormPanel(new LocationFormPanel(getPanel()));
  }

  public AbstractRowsTableModel getTableModel() {
    return model;
  }

  public void setDescription(String description) {
    setBlurb(description);
  }
}
