/*
 * Form section for Protocol Buffers options: a descriptor location field with a validity icon, a
 * combo of message types read from that descriptor, and a payload choice of single message,
 * delimited list or unknown. Descriptor text is handed on in stages through the
 * latestDescriptorValue slot. setLatestDescriptorValue stores the field's text and schedules a
 * background task only when the slot was empty. parseLatestDescriptorValue empties the slot and
 * queues the taken text for parsing on the Swing event thread. parseDescriptor loads the
 * descriptor and refreshes the icon and combo.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.ProtobufConfiguration;
import com.xk72.charles.gui.lib.EnableAwareJPanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.IconLoader;
import com.xk72.charles.lib.DescriptorSet;
import com.xk72.protobuf.DescriptorLoader;
import com.xk72.util.BackgroundTasks;

import java.awt.Dialog;
import java.net.URI;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel extends EnableAwareJPanel {
  private static final Icon validIcon = IconLoader.loadIcon("valid", "tree");
  private static final Icon invalidIcon = IconLoader.loadIcon("invalid", "tree");

  private final JTextField descriptor = new JTextField(30);
  private final JLabel valid = new JLabel(invalidIcon);
  private final JComboBox messageType = new JComboBox();
  private final JRadioButton delimitedUnknown = new JRadioButton("Unknown", true);
  private final JRadioButton delimitedNo = new JRadioButton("Single Message");
  private final JRadioButton delimitedYes = new JRadioButton("Delimited List");
  /**
   * Holds the newest descriptor text not yet taken for parsing, or null when none is waiting; null
   * is the signal that a new background task must be scheduled.
   */
  private volatile AtomicReference latestDescriptorValue = new AtomicReference();

  public TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel() {
    super(new MigLayout("wrap,fill", "[label][][grow]"));

    descriptor.getDocument().addDocumentListener(new DescriptorDocumentListener(this));

    ButtonGroup group = new ButtonGroup();
    group.add(delimitedUnknown);
    group.add(delimitedNo);
    group.add(delimitedYes);

    EnableAwareJPanel panel = new EnableAwareJPanel();
    panel.setLayout(new MigLayout("", "[][][]"));
    panel.add(delimitedUnknown);
    panel.add(delimitedNo);
    panel.add(delimitedYes);

    add(new JLabel("Descriptor:"));
    add(descriptor);
    add(valid);
    add(new JLabel("Message Type:"));
    add(messageType, "span");
    add(new JLabel("Payload:"));
    add(panel, "span");

    setBorder(FormUtils.createTitledBorder("Protocol Buffers"));
  }

  /**
   * Example: with the slot empty, text "x" is stored and one task is scheduled. A second call with
   * "xy", made before the slot is emptied, only replaces "x", so no second task is scheduled.
   */
  protected void setLatestDescriptorValue() {

    // Only schedule a parse when none is pending; a pending one picks up the newest text.
    if (latestDescriptorValue.getAndSet(descriptor.getText()) == null) {

      BackgroundTasks.execute(new LatestDescriptorTask(this));
    }
  }

  /**
   * getAndSet(null) takes the text and empties the slot in one atomic step, so the next edit
   * schedules a fresh task. The parse goes through invokeLater because parseDescriptor changes
   * Swing components, which belong on the event thread.
   */
  protected void parseLatestDescriptorValue() {
    String descriptor;

    if ((descriptor = (String) latestDescriptorValue.getAndSet(null)) != null) {

      SwingUtilities.invokeLater(new DescriptorParseTask(this, descriptor));
    }
  }

  /**
   * Null or empty text sets the invalid icon and clears the message types. A load failure,
   * including text that is not a valid URI, only sets the invalid icon and leaves the earlier
   * message types in the combo.
   */
  protected void parseDescriptor(String descriptor) {

    if (descriptor != null && descriptor.length() != 0) {

      try {

        DescriptorLoader protobufLibrary = DescriptorLoader.getInstance();
        ProtobufConfiguration configuration = CharlesContext.getInstance().getConfiguration().getProtobufConfiguration();
        // The text is parsed as a URI and loaded with the descriptor-caching flag and heuristic
        // TTL taken from the protobuf configuration.
        DescriptorSet result = protobufLibrary.load(new URI(descriptor), configuration.isCacheDescriptors(), configuration.getHeuristicTTL());
        Set descriptors = result.getMessageTypes();
        String[] messageTypes = (String[]) descriptors.toArray(new String[descriptors.size()]);
        // Sorting gives the combo a stable alphabetical order whatever the set's iteration order.
        Arrays.sort(messageTypes);

        valid.setIcon(validIcon);
        updateMessageTypes(messageTypes);
        return;

      } catch (Exception ignore) {

        valid.setIcon(invalidIcon);
        return;
      }
    }

    valid.setIcon(invalidIcon);
    updateMessageTypes(null);
  }

  /**
   * Null empties the combo. Otherwise the model is replaced and the old selection is offered
   * again, which a non-editable combo keeps only if the new list contains it. The enclosing
   * dialog, if there is one, is then packed to fit the new contents.
   */
  private void updateMessageTypes(String[] messageTypes) {
    Object messageType = this.messageType.getSelectedItem();

    if (messageTypes != null) {

      this.messageType.setModel(new DefaultComboBoxModel(messageTypes));

      if (messageType != null) {
        this.messageType.setSelectedItem(messageType);
      }

      Dialog dialog;

      if ((dialog = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, this)) != null) {

        dialog.pack();
      }

    } else {

      this.messageType.setModel(new DefaultComboBoxModel());
    }
  }

  /**
   * The field is filled before parsing so the message types match the text shown. Here parsing
   * runs synchronously on the calling thread.
   */
  public void setDescriptor(String descriptor) {

    this.descriptor.setText(descriptor == null ? "" : descriptor);
    parseDescriptor(descriptor);
  }

  /**
   * An empty field reads back as null, the reverse of setDescriptor turning null into an empty
   * string.
   */
  public String getDescriptor() {
    String descriptor = this.descriptor.getText();

    if (descriptor.equals("")) {
      return null;
    }

    return descriptor;
  }

  /**
   * Call this after setDescriptor, so the loaded list can contain the type; a non-editable combo
   * ignores an item that is not in its list.
   */
  public void setMessageType(String messageType) {

    this.messageType.setSelectedItem(messageType);
  }

  public String getMessageType() {

    return (String) this.messageType.getSelectedItem();
  }

  /**
   * Null selects Unknown, TRUE selects Delimited List and FALSE selects Single Message; the button
   * group deselects the other two.
   */
  public void setDelimited(Boolean delimited) {

    if (delimited == null) {

      delimitedUnknown.setSelected(true);

    } else {

      if (delimited == Boolean.TRUE) {

        delimitedYes.setSelected(true);

      } else if (delimited == Boolean.FALSE) {

        delimitedNo.setSelected(true);
      }
    }
  }

  /**
   * Unknown, or no selection, reads back as null.
   */
  public Boolean getDelimited() {

    if (delimitedNo.isSelected()) {
      return Boolean.FALSE;
    }

    if (delimitedYes.isSelected()) {
      return Boolean.TRUE;
    }

    return null;
  }
}
