/*
 * Dialog form for editing one mapping: a location editor, then request and response type sections.
 * setValue keeps the mapping and copies its location and two type configs into the fields. save
 * writes the fields back into that same object and returns true, so callers see the edits in the
 * object they passed in. getValue returns that object.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.gui.lib.AbstractSettingsFormPanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationEditor;
import com.xk72.charles.gui.settings.SettingsException;

import java.awt.Component;

class TransactionViewerContentTypeManager$ViewerContentTypeMappingFormPanel extends AbstractSettingsFormPanel {

  private final LocationEditor source;
  private final TransactionViewerContentTypeManager$ViewerContentTypeFormPanel requestType;
  private final TransactionViewerContentTypeManager$ViewerContentTypeFormPanel responseType;
  private TransactionViewerContentTypeManager$ViewerContentTypeMapping value;

  public TransactionViewerContentTypeManager$ViewerContentTypeMappingFormPanel(Component comp) {
    super("Edit Mapping", comp);

    setHelp(ctx.getBundle().getString("tools.ViewerContentType.editor.help"));
    setLayout(FormUtils.createFormLayout(null, false, false));

    this.source = new LocationEditor();
    add(source.getPanel());

    this.requestType = new TransactionViewerContentTypeManager$ViewerContentTypeFormPanel("Request type");
    add(requestType);

    this.responseType = new TransactionViewerContentTypeManager$ViewerContentTypeFormPanel("Response type");
    add(responseType);

    String blurb;

    if ((blurb = ctx.getBundle().getString("tools.ViewerContentType.editor.blurb")) != null && blurb.length() > 0) {
      add(FormUtils.createBlurb(blurb), "span,left,growx");
    }
  }

  /**
   * value must not be null, since its getters are called immediately.
   */
  public void setValue(TransactionViewerContentTypeManager$ViewerContentTypeMapping value) {
    this.value = value;

    source.setValue(value.getLocation());
    requestType.setViewerContentTypeConfig(value.getRequestType());
    responseType.setViewerContentTypeConfig(value.getResponseType());
  }

  @Override
  public TransactionViewerContentTypeManager$ViewerContentTypeMapping getValue() {

    return value;
  }

  @Override
  public boolean preSave() throws SettingsException {

    return super.preSave();
  }

  @Override
  public boolean save() {

    // save relies on an earlier setValue; until then value is null. A type section with no type
    // chosen stores null for that direction.
    value.setLocation(source.getValue());
    value.setRequestType(requestType.getViewerContentTypeConfig());
    value.setResponseType(responseType.getViewerContentTypeConfig());

    return true;
  }

  /**
   * Casts the generic value supplied by the settings framework; any other type throws
   * ClassCastException.
   */
  @Override
  public void setValue(Object value) {

    setValue((TransactionViewerContentTypeManager$ViewerContentTypeMapping) value);
  }
}
