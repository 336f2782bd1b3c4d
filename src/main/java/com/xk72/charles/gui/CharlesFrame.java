/*
 * Builds and runs the proxy's main window. main makes a session, sets it as the proxy manager's
 * recording session, registers and starts four tools, then constructs the frame on the event
 * dispatch thread and adds the session. The constructor publishes itself in the static frame and
 * builds the menus by looking tools up in the shared context, so the tools must be registered
 * first. Each added session gets a frame with three views. When a view gains focus it switches the
 * shared ActionSwitchboard to its own action group, and on a popup click it offers SSL proxying
 * and viewer mappings for the row's location.
 */
package com.xk72.charles.gui;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.gui.lib.ActionGroup;
import com.xk72.charles.gui.lib.ClosableFrame;
import com.xk72.charles.gui.lib.TabbedDesktopPane;
import com.xk72.charles.gui.session.base.SessionViewConfig;
import com.xk72.charles.gui.session.tables.SessionSequenceTableBuilder;
import com.xk72.charles.gui.session.tables.SessionSequenceTableView;
import com.xk72.charles.gui.session.trees.SessionSequenceTreeBuilder;
import com.xk72.charles.gui.session.trees.SessionStructureTreeBuilder;
import com.xk72.charles.gui.session.trees.SessionStructureTreeView;
import com.xk72.charles.gui.session.trees.SessionTreeView;
import com.xk72.charles.gui.settings.ACLSettingsPanel;
import com.xk72.charles.gui.settings.ClientSSLCertificatesSettingsPanel;
import com.xk72.charles.gui.settings.ImportExportDialog;
import com.xk72.charles.gui.settings.RecordingSettingsPanel;
import com.xk72.charles.gui.settings.SettingsDialog;
import com.xk72.charles.gui.settings.SettingsPanel;
import com.xk72.charles.gui.settings.ThrottleSettingsPanel;
import com.xk72.charles.gui.transaction.viewers.TransactionViewerContentTypeManager;
import com.xk72.charles.gui.transaction.viewers.TransactionViewerContentTypeManager$SettingsPanel;
import com.xk72.charles.model.EditableTransaction;
import com.xk72.charles.model.Host;
import com.xk72.charles.model.Session;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.tools.EditTool;
import com.xk72.charles.tools.MapLocalTool;
import com.xk72.charles.tools.MapTool;
import com.xk72.charles.tools.ReverseProxiesTool;
import com.xk72.charles.tools.SslProxyingLocationSelector;
import com.xk72.charles.tools.lib.AbstractConfigurableTool;
import com.xk72.charles.tools.lib.CharlesTool;
import com.xk72.net.Location;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The main window: a frame for each session (tabs once there are two), each with the session's
 * structure tree, sequence table and sequence tree, and the menus of the settings and tools.
 */
public class CharlesFrame extends JFrame {
  /**
   * The one window, set by the constructor; null until main's event-thread task has run.
   */
  private static CharlesFrame frame;
  /** What Quit runs; package-private so a test can see the wiring without ending its JVM. */
  static Runnable exit = () -> System.exit(0);

  private final CharlesContext ctx = CharlesContext.getInstance();
  /**
   * Holds the action group of whichever view last gained focus.
   */
  private final ActionSwitchboard actionSwitchboard = new ActionSwitchboard();
  private final TabbedDesktopPane desktop = new TabbedDesktopPane(JTabbedPane.TOP);
  /**
   * Count of sessions added, used only to number the session frames; it never goes down.
   */
  private int sessions;

  /**
   * Makes the recording session, starts the tools, then opens the main window on that session.
   */
  public static void main(String[] args) throws Exception {
    CharlesContext ctx = CharlesContext.getInstance();
    final Session session = new Session();
    ctx.getProxyManager().setRecordingSession(session);
    // These are registered and started before the frame exists, because the constructor fetches
    // EditTool and the three configurable tools from the context by class.
    CharlesTool[] tools = { new EditTool(), new MapTool(), new MapLocalTool(), new ReverseProxiesTool() };
    for (CharlesTool tool : tools) {
      ctx.addTool(tool);
      tool.start();
    }
    // invokeAndWait builds and shows the window on the event dispatch thread and holds main until
    // that is done; an exception there reaches main's caller wrapped in an
    // InvocationTargetException.
    SwingUtilities.invokeAndWait(() -> {
      new CharlesFrame().addSession(session);
      frame.setVisible(true);
    });
  }

  public static CharlesFrame getFrame() {
    return frame;
  }

  public ActionSwitchboard getActionSwitchboard() {
    return actionSwitchboard;
  }

  private CharlesFrame() {
    super("Web Debugging Proxy");
    // Set first: the Edit menu reaches the switchboard through getFrame().
    frame = this;
    // Closing the window ends the JVM directly, without going through exit.
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    JMenuBar bar = new JMenuBar();
    JMenu menu = bar.add(new JMenu("File"));
    // Each new session becomes the recording session and gets its own numbered frame; earlier
    // frames stay in the pane.
    menu.add(action("New Session", () -> {
      Session session = new Session();
      ctx.getProxyManager().setRecordingSession(session);
      addSession(session);
    }));
    menu.add(action("Import/Export Settings...", () -> new ImportExportDialog(this, "Import/Export Settings").setVisible(true)));
    menu.add(action("Quit", () -> exit.run()));
    // The cast relies on main having registered an EditTool under that class.
    bar.add(new JMenu("Edit")).add(((EditTool) ctx.getTool(EditTool.class)).getAction());
    menu = bar.add(new JMenu("Proxy"));
    settings(menu, "Access Control Settings", () -> new SettingsPanel[] { new ACLSettingsPanel() });
    settings(menu, "Recording Settings", () -> new RecordingSettingsPanel().getPanels());
    settings(menu, "Throttle Settings", () -> new SettingsPanel[] { new ThrottleSettingsPanel() });
    settings(menu, "Client SSL Certificates", () -> new SettingsPanel[] { new ClientSSLCertificatesSettingsPanel() });
    menu = bar.add(new JMenu("Tools"));
    // Each of these tools must be registered and must be an AbstractConfigurableTool. The lambda
    // captures that iteration's tool, so every menu item opens its own tool's panel.
    for (Class c : new Class[] { MapTool.class, MapLocalTool.class, ReverseProxiesTool.class }) {
      AbstractConfigurableTool tool = (AbstractConfigurableTool) ctx.getTool(c);
      settings(menu, tool.getName(), () -> new SettingsPanel[] { tool.createSettingsPanel() });
    }
    settings(menu, TransactionViewerContentTypeManager.getToolTitle(), () -> new SettingsPanel[] { new TransactionViewerContentTypeManager$SettingsPanel() });
    setJMenuBar(bar);
    add(desktop.getComponent());
    setSize(900, 600);
  }

  private static AbstractAction action(String name, final Runnable run) {
    return new AbstractAction(name) {
      public void actionPerformed(ActionEvent e) {
        run.run();
      }
    };
  }

  /** A menu item that opens the panels in a settings dialog. */
  private void settings(JMenu menu, final String title, final Supplier<SettingsPanel[]> panels) {
    // panels.get() runs on each choice, so every dialog gets freshly made panels rather than
    // sharing one set.
    menu.add(action(title + "...", () -> new SettingsDialog(this, title, panels.get()).setVisible(true)));
  }

  /** Adds a frame showing the session's structure tree, sequence table and sequence tree. */
  private void addSession(Session session) {
    JTabbedPane tabs = new JTabbedPane();
    tabs.add("Structure", view(new SessionStructureTreeView(new SessionStructureTreeBuilder(session)), session));
    tabs.add("Sequence", view(new SessionSequenceTableView(new SessionSequenceTableBuilder(session, new SessionViewConfig())), session));
    tabs.add("Sequence Tree", view(new SessionTreeView(new SessionSequenceTreeBuilder(session, new SessionViewConfig())), session));
    // The prefix increment numbers frames from 1: the first session is "Session 1" and the second
    // "Session 2".
    ClosableFrame sessionFrame = new ClosableFrame("Session " + ++sessions);
    sessionFrame.add(tabs);
    desktop.addFrame(sessionFrame);
    desktop.selectFrame(sessionFrame);
  }

  /**
   * Gives the view its action group, switched to when it gets the focus, whose edit action adds an
   * editable copy of the selected transaction to the session; and the location popup.
   */
  private Component view(JScrollPane view, final Session session) {
    // Listeners go on the tree or table inside the scroll pane, because that component takes focus
    // and mouse clicks; the scroll pane itself is returned for the tab.
    final Component c = view.getViewport().getView();
    final ActionGroup group = new ActionGroup();
    // Only a Transaction row is copied; a host or path row, or no selection, does nothing.
    group.editAction = action("Edit", () -> {
      Object node = selectedNode(c);
      if (node instanceof Transaction)
        session.addTransaction(new EditableTransaction((Transaction) node));
    });
    c.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        actionSwitchboard.switchActions(group);
      }
    });
    // The popup check runs on both press and release, since platforms differ on which of the two
    // is the popup trigger.
    c.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        popup(e);
      }

      public void mouseReleased(MouseEvent e) {
        popup(e);
      }
    });
    return view;
  }

  /** The model node of the selected row of a session tree or table; null when none. */
  private static Object selectedNode(Component c) {
    if (c instanceof JTree) {
      TreePath path = ((JTree) c).getSelectionPath();
      // Tree nodes are taken to be DefaultMutableTreeNodes whose user object is the model node.
      return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }
    // Anything that is not a JTree is taken to be a JTable.
    JTable table = (JTable) c;
    // Column -1 of the sequence table model is the row's model node.
    return table.getSelectedRow() < 0 ? null : table.getModel().getValueAt(table.getSelectedRow(), -1);
  }

  /**
   * On a host or transaction row: SSL Proxying (ticked when its location is selected; toggling
   * selects or deselects it) and Viewer Mappings for its location.
   */
  private void popup(MouseEvent e) {
    if (!e.isPopupTrigger())
      return;
    Component c = e.getComponent();
    if (c instanceof JTree) {
      // A popup click first selects the row under the pointer so that selectedNode reads that row.
      // A click on empty space leaves the previous selection, and the menu then acts on that.
      TreePath path = ((JTree) c).getPathForLocation(e.getX(), e.getY());
      if (path != null)
        ((JTree) c).setSelectionPath(path);
    } else {
      int row = ((JTable) c).rowAtPoint(e.getPoint());
      if (row >= 0)
        ((JTable) c).setRowSelectionInterval(row, row);
    }
    Object node = selectedNode(c);
    // A transaction gives its own location and a host's name is parsed into one; other nodes give
    // none, and then no menu appears.
    final Location location = node instanceof Transaction ? ((Transaction) node).toLocation()
        : node instanceof Host ? Location.parse(((Host) node).getName()) : null;
    if (location == null)
      return;
    final SslProxyingLocationSelector ssl = new SslProxyingLocationSelector();
    // The box starts ticked when the location is already selected for SSL proxying.
    final JCheckBoxMenuItem item = new JCheckBoxMenuItem(ssl.getName(), ssl.isSelectedLocation(location));
    // The listener runs after the box toggles, so isSelected gives the new state.
    item.addActionListener(a -> {
      if (item.isSelected())
        ssl.selectLocation(location);
      else
        ssl.deselectLocation(location);
      // The proxy manager is reconfigured to apply the change before the configuration is saved.
      ctx.getProxyManager().reconfigure();
      ctx.saveConfig();
    });
    JPopupMenu menu = new JPopupMenu();
    menu.add(item);
    menu.add(action(TransactionViewerContentTypeManager.getToolTitle() + "\u2026", () -> new TransactionViewerContentTypeManager().useLocation(location)));
    // The menu opens at the click point within the clicked component.
    menu.show(c, e.getX(), e.getY());
  }
}
