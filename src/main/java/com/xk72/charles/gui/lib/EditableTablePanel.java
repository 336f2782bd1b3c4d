package com.xk72.charles.gui.lib;

import com.xk72.charles.gui.settings.SettingsDialog$SubSettingsDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * A table of rows with Add, Edit and Remove buttons, in a panel with an optional title and blurb.
 * With a form panel, Add and Edit open the form in a SettingsDialog$SubSettingsDialog, whose OK
 * stores the row. Without one, Add appends a row and edits it in place: the cell's text becomes a
 * value of the column's class through its String constructor, and a text that constructor refuses
 * is shown in a message and leaves no new row.
 */
public class EditableTablePanel implements Enableable, RowEditor, CellEditorListener {
  private final RowsTable table;
  private final JPanel panel = new JPanel(new BorderLayout(0, 5));
  private final JScrollPane scrollPane;
  private final JButton add = new JButton("Add");
  private final JButton edit = new JButton("Edit");
  private final JButton remove = new JButton("Remove");
  private AbstractSettingsFormPanel formPanel;
  private boolean enabled = true;
  /** the row that Add appended for editing in place, until that editing ends; -1 for none */
  private int newRow = -1;

  public EditableTablePanel(RowTableModel model) {
    this(new RowsTable(model), null);
  }

  public EditableTablePanel(RowTableModel model, TableConfigurer configurer) {
    this(new RowsTable(model), configurer);
  }

  public EditableTablePanel(final RowsTable table, final TableConfigurer configurer) {
    this.table = table;
    ConvertingCellEditor editor = new ConvertingCellEditor();
    editor.addCellEditorListener(this);
    table.setDefaultEditor(Object.class, editor);
    if (configurer != null) {
      configurer.configure(table);
      table.getModel().addTableModelListener(e -> configurer.configure(table));
    }
    table.getSelectionModel().addListSelectionListener(e -> updateButtons());
    add.addActionListener(e -> add());
    edit.addActionListener(e -> editRow(table.getSelectedRow(), table.getRowTableModel()));
    remove.addActionListener(e -> remove());
    JPanel buttons = new JPanel(new MigLayout("wrap 1,ins 0", "[fill]"));
    buttons.add(add);
    buttons.add(edit);
    buttons.add(remove);
    scrollPane = new JScrollPane(table);
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.EAST);
    updateButtons();
  }

  public JTable getTable() {
    return table;
  }

  public JComponent getPanel() {
    return panel;
  }

  public JComponent getComponent() {
    return panel;
  }

  public void setFormPanel(AbstractSettingsFormPanel formPanel) {
    this.formPanel = formPanel;
  }

  public void setTitle(String title) {
    panel.setBorder(FormUtils.createTitledBorder(title));
  }

  public void setBlurb(String blurb) {
    panel.add(FormUtils.createBlurb(blurb), BorderLayout.NORTH);
  }

  public void setPreferredHeight(int height) {
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, height));
  }

  public void setSelectionMode(int mode) {
    table.setSelectionMode(mode);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    table.setEnabled(enabled);
    add.setEnabled(enabled);
    updateButtons();
  }

  private void updateButtons() {
    boolean selected = enabled && table.getSelectedRow() >= 0;
    edit.setEnabled(selected);
    remove.setEnabled(selected);
  }

  private void add() {
    // An edit in progress ends first; one that is refused keeps Add from adding.
    if (!table.isEditing() || table.getCellEditor().stopCellEditing()) {
      newRow(table.getRowTableModel().newRow(), table.getRowTableModel());
    }
  }

  private void remove() {
    if (table.isEditing()) {
      table.getCellEditor().cancelCellEditing();
    }
    int[] selected = table.getSelectedRows();
    for (int i = selected.length - 1; i >= 0; i--) {
      table.getRowTableModel().removeRow(selected[i]);
    }
  }

  public void newRow(Object row, RowTableModel model) {
    if (formPanel == null) {
      model.addRow(row);
      newRow = model.getRowCount() - 1;
      editInPlace(newRow);
    } else {
      formPanel.setValue(row);
      showForm(new SettingsRowListener(formPanel, -1, model));
    }
  }

  public void editRow(int rowIndex, RowTableModel model) {
    if (formPanel == null) {
      editInPlace(rowIndex);
    } else {
      formPanel.setValue(model.getRowAt(rowIndex));
      showForm(new SettingsRowListener(formPanel, rowIndex, model));
    }
  }

  private void editInPlace(int rowIndex) {
    table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
    if (table.editCellAt(rowIndex, 0)) {
      table.getEditorComponent().requestFocusInWindow();
    }
  }

  private void showForm(ChangeListener listener) {
    SettingsDialog$SubSettingsDialog dialog = new SettingsDialog$SubSettingsDialog(formPanel.parent != null ? formPanel.parent : panel, formPanel.getTitle(), formPanel);
    dialog.addChangeListener(listener);
    dialog.setVisible(true);
  }

  public void editingStopped(ChangeEvent e) {
    newRow = -1;
  }

  /**
   * A new row whose editing is cancelled (or refused) is taken out again.
   */
  public void editingCanceled(ChangeEvent e) {
    if (newRow >= 0) {
      table.getRowTableModel().removeRow(newRow);
      newRow = -1;
    }
  }
}
