/*
 * Tests the viewer content-type mapping manager, both through its shared configuration object and
 * through its Swing settings dialogs. The settings path is set once and the configuration fetched
 * once; each test then clears the mappings and disables the tool. UI tests post work to the event
 * thread with invokeLater and then poll the open windows until the wanted component or state shows
 * up. The helpers find components by class and by button or label text.
 */
package com.xk72.charles.gui.transaction.viewers;

import static com.xk72.charles.gui.transaction.viewers.TransactionViewer$ViewerContentType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorSet;
import com.xk72.charles.gui.settings.SettingsDialog;
import com.xk72.charles.model.Transaction;
import com.xk72.net.Location;

import java.awt.*;
import java.io.*;
import java.util.*;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * find and waitFor poll with no limit of their own, so this timeout is what ends a test whose
 * window or condition never arrives.
 */
@Timeout(30)
class TransactionViewerContentTypeManagerTest {
  @TempDir
  static File dir;
  /**
   * Shared by every test and changed in place, both by the tests and by the dialogs they drive.
   */
  static TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration config;

  @BeforeAll
  static void settings() {
    System.setProperty("charles.settings", new File(dir, "settings.xml").getPath());
    config = TransactionViewerContentTypeManager.getOrCreateConfiguration();
  }

  @BeforeEach
  void empty() {
    // Test order is not fixed, so mappings or the enabled flag left by one test must not reach the
    // next.
    config.setMappings(new ArrayList());
    config.setToolEnabled(false);
  }

  /**
   * Builds a mapping with only the main type set in each direction; the other three config
   * arguments stay null.
   */
  static Object mapping(String location, TransactionViewer$ViewerContentType rq, TransactionViewer$ViewerContentType rs) {
    var m = new TransactionViewerContentTypeManager$ViewerContentTypeMapping();
    m.setLocation(Location.parse(location));
    m.setRequestType(new TransactionViewerContentTypeManager$ViewerContentTypeConfig(rq, null, null, null));
    m.setResponseType(new TransactionViewerContentTypeManager$ViewerContentTypeConfig(rs, null, null, null));
    return m;
  }

  @Test
  void settingsPanelAddsMapping() throws Exception {
    // Posted rather than run here, so the test thread stays free to click through the dialog while
    // it is shown.
    SwingUtilities.invokeLater(() -> new SettingsDialog(null, "Settings", new TransactionViewerContentTypeManager$SettingsPanel()).setVisible(true));
    click(find(JCheckBox.class, "Enable Viewer Mappings"));
    click(find(JButton.class, "Add"));
    editMapping("www.example.com", JSON);
    click(find(JButton.class, "OK"));
    // The OK click is handled later on the event thread, so the test waits until both the flag and
    // the new mapping reach the shared config.
    waitFor(() -> config.isToolEnabled() && config.getMappings().size() == 1);
    var m = (TransactionViewerContentTypeManager$ViewerContentTypeMapping) config.getMappings().get(0);
    assertEquals(Location.parse("www.example.com"), m.getLocation());
    assertEquals(JSON, m.getRequestType().getType());
  }

  @Test
  void typeFromBestMatchWhileEnabled() {
    // The wildcard mapping is listed first, yet the exact host is expected to win. With 3 the
    // request type JSON comes back, with 2 the response type XML.
    config.getMappings().addAll(List.of(mapping("*.example.com", HTML, CSS), mapping("www.example.com", JSON, XML)));
    var manager = new TransactionViewerContentTypeManager();
    var t = new Transaction("GET", "http", "www.example.com", -1, "/a");
    // A matching mapping is ignored while the tool is disabled.
    assertNull(manager.getContentTypeConfig(t, 3));
    config.setToolEnabled(true);
    assertEquals(JSON, manager.getContentTypeConfig(t, 3).getType());
    assertEquals(XML, manager.getContentTypeConfig(t, 2).getType());
    // No mapping matches example.org, so the result is null even with the tool enabled.
    assertNull(manager.getContentTypeConfig(new Transaction("GET", "http", "example.org", -1, "/"), 3));
  }

  @Test
  void useLocationAddsThenChangesMapping() throws Exception {
    var manager = new TransactionViewerContentTypeManager();
    var location = Location.parse("api.example.org");
    assertFalse(manager.isUsingLocation(location));
    for (var type : List.of(JSON, XML)) {
      // The first pass adds a mapping for the location and the second edits the same one, so the
      // count stays at 1 while the type changes from JSON to XML.
      SwingUtilities.invokeLater(() -> manager.useLocation(location));
      editMapping("api.example.org", type);
      assertEquals(1, config.getMappings().size());
      assertEquals(type, ((TransactionViewerContentTypeManager$ViewerContentTypeMapping) config.getMappings().get(0)).getRequestType().getType());
    }
    assertTrue(manager.isUsingLocation(location));
  }

  @Test
  void descriptorIsCheckedAsTyped() throws Exception {
    File file = new File(dir, "shop.desc");
    try (FileOutputStream out = new FileOutputStream(file)) {
      FileDescriptorSet.newBuilder().addFile(FileDescriptorProto.newBuilder().setName("shop.proto").setPackage("shop")
          .addMessageType(DescriptorProto.newBuilder().setName("Order").addNestedType(DescriptorProto.newBuilder().setName("Line")))
          .addMessageType(DescriptorProto.newBuilder().setName("Cart"))).build().writeTo(out);
    }
    var panel = new TransactionViewerContentTypeManager$ViewerContentTypeDetailsPanel();
    // Components are taken by position in the details panel: 1 the descriptor field, 2 the
    // validity label, 4 the message type combo. Reordering the panel breaks these casts.
    JTextField field = (JTextField) panel.getComponent(1);
    JLabel valid = (JLabel) panel.getComponent(2);
    JComboBox types = (JComboBox) panel.getComponent(4);
    // The icon shown before any text is entered serves as the marker for an invalid descriptor.
    Icon invalid = valid.getIcon();
    SwingUtilities.invokeAndWait(() -> field.setText(file.toURI().toString()));
    waitFor(() -> valid.getIcon() != invalid);
    // Message names come out fully qualified and sorted, with the nested type after its parent:
    // Cart, Order, then Order.Line.
    assertEquals(List.of("shop.Cart", "shop.Order", "shop.Order.Line"), List.of(types.getItemAt(0), types.getItemAt(1), types.getItemAt(2)));
    SwingUtilities.invokeAndWait(() -> field.setText("no such file"));
    // An unreadable path turns the label back to the invalid icon.
    waitFor(() -> valid.getIcon() == invalid);
  }

  /** In the open mapping dialog: sets the host and request type, then OK. */
  static void editMapping(String host, TransactionViewer$ViewerContentType type) throws Exception {
    // The label's parent holds the host text field at child index 3.
    JLabel label = find(JLabel.class, "Host:");
    Window dialog = SwingUtilities.getWindowAncestor(label);
    // A null text matches any combo, so this is the first combo box in the dialog.
    JComboBox combo = search(dialog, JComboBox.class, null);
    SwingUtilities.invokeAndWait(() -> {
      ((JTextField) label.getParent().getComponent(3)).setText(host);
      combo.setSelectedItem(type);
    });
    click(search(dialog, JButton.class, "OK"));
    // Waiting until the dialog hides lets the caller read the saved mapping right away.
    waitFor(() -> !dialog.isShowing());
  }

  static void click(AbstractButton button) {
    // Posted with invokeLater because the click may open a modal dialog, which would block the
    // test thread if run through invokeAndWait.
    SwingUtilities.invokeLater(button::doClick);
  }

  static void waitFor(BooleanSupplier condition) throws Exception {
    while (!condition.getAsBoolean())
      Thread.sleep(20);
  }

  /** Waits for a showing component of the type and text. */
  static <T> T find(Class<T> type, String text) throws Exception {
    // Checks every showing window every 20 ms. On a match the search runs a second time to return
    // the component.
    for (;; Thread.sleep(20)) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && search(w, type, text) != null) {
          return search(w, type, text);
        }
      }
    }
  }

  /**
   * Depth-first search that returns the first match in pre-order. Only buttons and labels have
   * text here, so with a non-null text no other component can match. Every visited component is
   * cast to Container.
   */
  static <T> T search(Component c, Class<T> type, String text) {
    String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
    T found = type.isInstance(c) && (text == null || text.equals(t)) ? type.cast(c) : null;
    for (Component child : ((Container) c).getComponents()) {
      found = found == null ? search(child, type, text) : found;
    }
    return found;
  }
}
