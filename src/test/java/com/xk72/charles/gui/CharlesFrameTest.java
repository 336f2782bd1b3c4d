/*
 * Drives the whole Charles GUI end to end. Before all tests it starts a local HTTP server that
 * answers with the request path as body, saves a settings file whose one reverse proxy rule
 * forwards a free local port to that server, and launches CharlesFrame with it. Tests send real
 * requests through the rule and poll the Swing views on the event thread until the recorded
 * transaction shows, or click menu and popup items and check the dialogs and configuration they
 * change. The static rule is shared: a test that moves its source port writes the new port back
 * for later tests.
 */
package com.xk72.charles.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.gui.lib.*;
import com.xk72.charles.gui.settings.*;
import com.xk72.charles.gui.session.tables.SessionSequenceTableView;
import com.xk72.charles.gui.session.trees.SessionStructureTreeView;
import com.xk72.charles.gui.session.trees.SessionTreeView;
import com.xk72.charles.model.*;
import com.xk72.charles.tools.*;
import com.xk72.net.Location;
import com.xk72.util.XmlSerializer;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Applies to each test, so a hung wait or an unclosed modal dialog fails after 60 seconds instead
 * of stalling the run.
 */
@Timeout(60)
class CharlesFrameTest {
  @TempDir
  static File dir;
  static File settings;
  static HttpServer server;
  /**
   * Its source port is where every request enters the proxy; get() and later tests read the port
   * from here.
   */
  static ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy rule = new ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy();

  @BeforeAll
  static void start() throws Exception {
    // Port 0 lets the system choose a free port on the loopback address.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // Echoing the path lets each test see which path reached the server after any mapping.
    server.createContext("/", x -> {
      byte[] path = x.getRequestURI().getPath().getBytes();
      x.sendResponseHeaders(200, path.length);
      x.getResponseBody().write(path);
      x.close();
    });
    server.start();
    rule.setSourceAddress("localhost");
    // freePort closes its socket first, so the port is only likely to be free when the proxy binds
    // it.
    rule.setSourcePort(freePort());
    rule.setDestHost("localhost");
    rule.setDestPort(server.getAddress().getPort());
    var proxies = new ReverseProxiesTool$ReverseProxiesConfiguration();
    proxies.getReverseProxies().add(rule);
    var config = new CharlesConfiguration();
    config.getToolConfiguration().setConfig("Reverse Proxies", proxies);
    settings = new File(dir, "settings.xml");
    // The file is saved and the property set before main, so the frame starts with the reverse
    // proxy rule in place.
    XmlSerializer.save(settings, config);
    System.setProperty("charles.settings", settings.getPath());
    CharlesFrame.main(new String[0]);
  }

  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      return s.getLocalPort();
    }
  }

  /**
   * Depth first over all nested containers, parents before their children.
   */
  static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component k : c.getComponents()) {
      if (type.isInstance(k))
        found.add(type.cast(k));
      if (k instanceof Container)
        found.addAll(find((Container) k, type));
    }
    return found;
  }

  /** The tree or table of the first session frame's view of that class. */
  static Component view(Class<? extends JScrollPane> type) {
    return find(CharlesFrame.getFrame().getContentPane(), type).get(0).getViewport().getView();
  }

  static List<String> rows(Component c) {
    List<String> rows = new ArrayList<>();
    // Tree rows count only visible rows; table rows are read from the model with column index -1,
    // not from a visible column, and the tests compare the result with URL strings.
    for (int i = 0; i < (c instanceof JTree ? ((JTree) c).getRowCount() : ((JTable) c).getRowCount()); i++)
      rows.add("" + (c instanceof JTree ? ((JTree) c).getPathForRow(i).getLastPathComponent() : ((JTable) c).getModel().getValueAt(i, -1)));
    return rows;
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /**
   * The first check runs at once, then up to 99 more 100 ms apart, so a wait fails after about ten
   * seconds; each check runs on the event thread and returns its result through the array.
   */
  static void waitFor(BooleanSupplier test) throws Exception {
    boolean[] ok = new boolean[1];
    for (int i = 0; !ok[0]; i++) {
      assertTrue(i < 100);
      Thread.sleep(i == 0 ? 0 : 100);
      edt(() -> ok[0] = test.getAsBoolean());
    }
  }

  static JMenuItem item(String menu, String name) {
    JMenuBar bar = CharlesFrame.getFrame().getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++)
      for (Component c : bar.getMenu(i).getMenuComponents())
        if (bar.getMenu(i).getText().equals(menu) && ((JMenuItem) c).getText().equals(name))
          return (JMenuItem) c;
    throw new AssertionError(name);
  }

  /** Clicks later, as the dialog it opens is modal, and returns that dialog once it shows. */
  static <T extends Window> T open(AbstractButton button, Class<T> type) throws Exception {
    // invokeLater, because clicking a button that opens a modal dialog blocks until the dialog
    // closes, which would hang the test thread.
    SwingUtilities.invokeLater(button::doClick);
    List<T> shown = new ArrayList<>();
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing())
          shown.add(type.cast(w));
      return !shown.isEmpty();
    });
    return shown.get(0);
  }

  /** Right-clicks the row and returns the popup item. */
  static JMenuItem popup(JComponent c, Rectangle r, String name) throws Exception {
    // A press with the popup trigger flag set, 2 pixels inside the row's top-left corner.
    edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true)));
    // The popup that the press opened is the first element of the selected menu path; it is hidden
    // and only its items are used.
    JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    menu.setVisible(false);
    for (Component i : menu.getComponents())
      if (((JMenuItem) i).getText().equals(name))
        return (JMenuItem) i;
    throw new AssertionError(name);
  }

  /** Selects the tab of the session frame that holds the view. */
  static void show(Component view) throws Exception {
    // The view sits in a viewport inside a scroll pane, so two parents up is the scroll pane that
    // forms the tab.
    edt(() -> ((JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, view)).setSelectedComponent(view.getParent().getParent()));
  }

  static Session recording() {
    return CharlesContext.getInstance().getProxyManager().getRecordingSession();
  }

  @Test
  void requestsThroughTheRuleAppearInEveryView() throws Exception {
    assertEquals(4, CharlesContext.getInstance().getTools().size());
    URL url = new URL("http://localhost:" + rule.getSourcePort() + "/a/b.txt");
    // The response passes through the reverse proxy to the echoing server.
    assertEquals("/a/b.txt", new String(url.openStream().readAllBytes()));
    // Transactions are expected under the destination server's host and port, not the rule's
    // source port.
    String host = "localhost:" + server.getAddress().getPort(), t = "http://" + host + "/a/b.txt";
    waitFor(() -> rows(view(SessionStructureTreeView.class)).contains(host)
        && rows(view(SessionSequenceTableView.class)).contains(t)
        && rows(view(SessionTreeView.class)).contains(t));
  }

  @Test
  void fileMenu() throws Exception {
    Session first = recording();
    edt(item("File", "New Session")::doClick);
    JTabbedPane tabs = find(CharlesFrame.getFrame().getContentPane(), JTabbedPane.class).get(0);
    assertEquals(2, tabs.getTabCount());
    assertNotSame(first, recording());
    // Close Others on the second tab must leave one session frame.
    edt(popup(tabs, tabs.getUI().getTabBounds(tabs, 1), "Close Others")::doClick);
    assertEquals(1, find(CharlesFrame.getFrame().getContentPane(), ClosableFrame.class).size());

    edt(open(item("File", "Import/Export Settings..."), ImportExportDialog.class)::dispose);

    boolean[] quit = new boolean[1];
    // The replaced exit action only sets the flag, so Quit can be observed without the process
    // ending.
    CharlesFrame.exit = () -> quit[0] = true;
    item("File", "Quit").doClick();
    assertTrue(quit[0]);
  }

  @Test
  void editAddsAnEditableCopyOfTheSelectedTransaction() throws Exception {
    Transaction t = new Transaction("GET", "http", "edit.test", -1, "/e");
    recording().addTransaction(t);
    JTable table = (JTable) view(SessionSequenceTableView.class);
    waitFor(() -> rows(table).contains(t.toString()));
    show(table);
    int row = rows(table).indexOf(t.toString());
    // Selection and focus are set again on each try, since requestFocus may not take effect at
    // once; the loop ends when the table owns focus.
    waitFor(() -> {
      table.setRowSelectionInterval(row, row);
      table.requestFocus();
      return table.isFocusOwner();
    });
    edt(item("Edit", "Edit")::doClick);
    List copies = recording().getTransactions();
    // The last transaction must be the editable copy, whose source is the selected original.
    assertSame(t, ((EditableTransaction) copies.get(copies.size() - 1)).getSource());
    waitFor(() -> "Editing".equals(table.getValueAt(table.getRowCount() - 1, 7)));
  }

  @Test
  void settingsDialogsOpenAndSave() throws Exception {
    // Each dialog is opened and closed without saving.
    for (String name : new String[] { "Proxy/Access Control Settings", "Proxy/Recording Settings", "Proxy/Throttle Settings",
        "Proxy/Client SSL Certificates", "Tools/Map Remote", "Tools/Map Local", "Tools/Viewer Mappings" })
      edt(open(item(name.split("/")[0], name.split("/")[1] + "..."), SettingsDialog.class)::dispose);

    SettingsDialog dialog = open(item("Tools", "Reverse Proxies..."), SettingsDialog.class);
    int port = freePort();
    edt(() -> {
      // Changes the first rule's source port in the table model; OK then saves the settings.
      RowTableModel model = find(dialog, RowsTable.class).get(0).getRowTableModel();
      var r = (ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy) model.getRowAt(0);
      r.setSourcePort(port);
      model.setRowAt(0, r);
      for (JButton b : find(dialog, JButton.class))
        if (b.getText().equals("OK"))
          b.doClick();
    });
    // The saved XML must hold the new port as an element value.
    assertTrue(Files.readString(settings.toPath()).contains(">" + port + "<"));
    // Connecting shows the reverse proxy now listens on the new port; a refused connection fails
    // the test.
    new Socket("localhost", port).close();
    // Shared rule updated so get() and later tests use the moved proxy.
    rule.setSourcePort(port);
  }

  @Test
  void rowPopupOffersSslProxyingAndViewerMappings() throws Exception {
    Transaction t = new Transaction("GET", "https", "ssl.test", -1, "/p");
    recording().addTransaction(t);
    JTree tree = (JTree) view(SessionStructureTreeView.class);
    waitFor(() -> rows(tree).contains("ssl.test"));
    show(tree);
    SslProxyingLocationSelector ssl = new SslProxyingLocationSelector();
    // The popup is read afresh on each pass: first unselected, then selected, and each click flips
    // whether the location is SSL-proxied.
    for (boolean selected : new boolean[] { false, true }) {
      JMenuItem item = popup(tree, tree.getRowBounds(rows(tree).indexOf("ssl.test")), "SSL Proxying");
      assertEquals(selected, item.isSelected());
      edt(item::doClick);
      assertEquals(!selected, ssl.isSelectedLocation(t.toLocation()));
    }
    JTable table = (JTable) view(SessionSequenceTableView.class);
    waitFor(() -> rows(table).contains(t.toString()));
    show(table);
    // The item text ends with an ellipsis character; the row is right-clicked in column 1.
    JMenuItem item = popup(table, table.getCellRect(rows(table).indexOf(t.toString()), 1, true), "Viewer Mappings\u2026");
    Window dialog = open(item, SettingsDialog$SubSettingsDialog.class);
    // The mapping dialog must come prefilled with the transaction's path.
    assertTrue(find(dialog, JTextField.class).stream().anyMatch(f -> "/p".equals(f.getText())));
    edt(dialog::dispose);
  }

  /** Gets the path through the rule; gives the status and body, and the Content-Type in type. */
  static String get(String path, String[] type) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + rule.getSourcePort() + path).openConnection();
    type[0] = c.getContentType();
    // For status 400 and above getInputStream throws, so the body comes from the error stream.
    return c.getResponseCode() + " " + new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes());
  }

  @Test
  void mapRemoteSendsTheFirstMatchingMappingsRequestsElsewhere() throws Exception {
    var config = (MapTool$MapConfiguration) ((MapTool) CharlesContext.getInstance().getTool(MapTool.class)).getConfiguration();
    String dest = "localhost:" + server.getAddress().getPort();
    for (String[] fromTo : new String[][] { { "/x/1", "/x/y/2" }, { "/x/*", "/z" } }) {
      var m = new MapTool$MapConfiguration$MapMapping();
      m.setSourceLocation(Location.parse(dest + fromTo[0]));
      m.setDestLocation(Location.parse(fromTo[1]));
      config.getMappings().add(m);
    }
    String[] type = new String[1];
    // With the tool still disabled the path reaches the server unmapped.
    assertEquals("200 /x/1", get("/x/1", type));
    config.setToolEnabled(true);
    try {
      // /x/1 matches both mappings and the first one wins; the query stays on the request, as the
      // recorded URL below shows.
      assertEquals("200 /x/y/2", get("/x/1?q", type));
      assertEquals("200 /z", get("/x/3", type));
      waitFor(() -> rows(view(SessionSequenceTableView.class)).contains("http://" + dest + "/x/y/2?q"));
    } finally {
      // Disabled even on failure so later requests through the rule are not remapped.
      config.setToolEnabled(false);
    }
  }

  @Test
  void mapLocalAnswersFromLocalFilesBeforeMapRemote() throws Exception {
    Files.writeString(new File(dir, "1.html").toPath(), "local");
    var config = (MapLocalTool$MapLocalConfiguration) ((MapLocalTool) CharlesContext.getInstance().getTool(MapLocalTool.class)).getConfiguration();
    var m = new MapLocalTool$MapLocalConfiguration$MapLocalMapping();
    m.setSourceLocation(Location.parse("localhost/l/*"));
    m.setDest(dir.getPath());
    m.setCaseSensitive(false);
    config.getMappings().add(m);
    var remote = (MapTool$MapConfiguration) ((MapTool) CharlesContext.getInstance().getTool(MapTool.class)).getConfiguration();
    var toRemote = new MapTool$MapConfiguration$MapMapping();
    // This Map Remote mapping goes first in its list, yet /L/1.html must still be answered from
    // the file, so Map Local must act before Map Remote.
    toRemote.setSourceLocation(Location.parse("localhost/L/*"));
    toRemote.setDestLocation(Location.parse("/z"));
    remote.getMappings().add(0, toRemote);
    remote.setToolEnabled(true);
    config.setToolEnabled(true);
    try {
      String[] type = new String[1];
      // The mapping is case-insensitive, so /L matches /l; the .html file comes back as text/html.
      assertEquals("200 local", get("/L/1.html", type));
      assertEquals("text/html", type[0]);
      // No 2.html exists in the directory, so a 404 comes back.
      assertTrue(get("/l/2.html", type).startsWith("404 "));
      waitFor(() -> rows(view(SessionSequenceTableView.class)).contains("http://localhost:" + server.getAddress().getPort() + "/L/1.html"));
      // With a single file as the destination, any path under /l/ answers with that file.
      m.setDest(new File(dir, "1.html").getPath());
      assertEquals("200 local", get("/l/any", type));
    } finally {
      config.setToolEnabled(false);
      remote.setToolEnabled(false);
      // Only the Map Remote mapping is removed; the Map Local one stays but its tool is off.
      remote.getMappings().remove(toRemote);
    }
  }
}
