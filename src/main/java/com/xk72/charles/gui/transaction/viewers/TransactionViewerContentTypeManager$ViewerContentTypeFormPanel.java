/*
 * Form section for one direction of a mapping: a combo of viewer content types headed by a null
 * entry meaning none, plus a Protocol Buffers details panel that starts hidden.
 * setViewerContentTypeConfig spreads a config over the combo and the details panel.
 * getViewerContentTypeConfig builds a new config from them, or returns null when no type is
 * chosen.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.gui.lib.FormUtils;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class TransactionViewerContentTypeManager$ViewerContentTypeFormPanel extends JPanel {

  private final JComboBox type;
  final TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel details = new TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel();

  public TransactionViewerContentTypeManager$ViewerContentTypeFormPanel(String title) {
    super(new MigLayout("wrap,fill,hidemode 1", "[label][grow]"));

    // The array is one slot longer than the enum so slot 0 can stay null. With the nine enum
    // constants it has ten entries, and the copy fills slots 1 to 9.
    TransactionViewer$ViewerContentType[] types = new TransactionViewer$ViewerContentType[TransactionViewer$ViewerContentType.copyValues().length + 1];
    System.arraycopy(TransactionViewer$ViewerContentType.copyValues(), 0, types, 1, types.length - 1);

    types[0] = null;
    type = new JComboBox(types);

    add(new JLabel("Viewer Content Type:"));
    add(type);
    add(details, "span");
    details.setVisible(false);
    type.addItemListener(new ContentTypeItemListener(this));
    setBorder(FormUtils.createTitledBorder(title));
  }

  public void setViewerContentTypeConfig(TransactionViewerContentTypeManager$ViewerContentTypeConfig config) {
    // With a null config the combo shows the empty entry, the descriptor is cleared and marked
    // invalid, and the payload choice resets to Unknown.
    type.setSelectedItem(config == null ? null : config.getType());
    details.setDescriptor(config == null ? "" : config.getProtobufDescriptor());
    details.setMessageType(config == null ? "" : config.getProtobufMessageType());
    details.setDelimited(config == null ? null : config.isProtobufDelimited());
  }

  public TransactionViewerContentTypeManager$ViewerContentTypeConfig getViewerContentTypeConfig() {
    TransactionViewer$ViewerContentType type;

    if ((type = (TransactionViewer$ViewerContentType) this.type.getSelectedItem()) == null) {
      return null;
    }

    return new TransactionViewerContentTypeManager$ViewerContentTypeConfig(type, details.getDescriptor(),
        details.getMessageType(), details.getDelimited());
  }

}
