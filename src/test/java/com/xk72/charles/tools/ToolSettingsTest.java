/*
 * Drives the settings panels of the map remote, map local and reverse proxies tools through real
 * Swing dialogs, and tests SslProxyingLocationSelector without any UI. Helpers post work to the
 * event thread and poll the open windows for a dialog holding a given component class. They fill
 * text fields by index and press OK. The panel tests expect edits to reach the tool's
 * configuration only after the outer dialog's OK. Every window is disposed after each test.
 */
package com.xk72.charles.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.charles.gui.settings.*;
import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.net.Location;

import java.awt.*;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.*;

@Timeout(30)
public class ToolSettingsTest {
	@BeforeAll
	public static void settings() throws Exception {
		// Creating and then deleting the temp file yields an unused path with no file behind it,
		// so the settings start absent.
		File f = File.createTempFile("settings", ".xml");
		f.delete();
		f.deleteOnExit();
		System.setProperty("charles.settings", f.getPath());
	}

	@AfterEach
	void close() throws Exception {
		// Leftover dialogs would otherwise be found by the next test's open.
		edt(() -> List.of(Window.getWindows()).forEach(Window::dispose));
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Depth-first, so matches come in pre-order, and the text-field indexes given to form follow
	 * this order.
	 */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	public static AbstractButton button(Container root, String text) {
		// Optional.get throws NoSuchElementException when no button has exactly this text.
		return all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Runs r later; gives the dialog then shown that holds a type. */
	static JDialog open(Runnable r, Class<?> type) throws Exception {
		// Posted rather than waited on, because r may show a modal dialog.
		SwingUtilities.invokeLater(r);
		// Polls up to 100 times, 50 ms apart (about 5 s), then fails with an error naming the
		// class.
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && !all((JDialog) w, type).isEmpty()) return (JDialog) w;
		throw new AssertionError(type);
	}

	static JDialog show(SettingsPanel panel) throws Exception {
		return open(() -> new SettingsDialog(null, "", panel).setVisible(true), JTabbedPane.class);
	}

	/** Fills fields (index, text, ...) and clicks OK; a button opens the form first. */
	static void form(Object form, Object... texts) throws Exception {
		// Given a button, it clicks the button and waits for the dialog that then shows a text
		// field.
		JDialog d = form instanceof JDialog ? (JDialog) form : open(((AbstractButton) form)::doClick, JTextField.class);
		List<JTextField> f = all(d, JTextField.class);
		edt(() -> {
			// texts holds pairs of field index and text. For example, 1, "b.com", 6, "localhost"
			// sets field 1 and then field 6.
			for (int i = 0; i < texts.length; i += 2) f.get((Integer) texts[i]).setText((String) texts[i + 1]);
			button(d, "OK").doClick();
		});
	}

	@Test
	void mapRemote() throws Exception {
		int[] updates = { 0 };
		// Counts update calls, which are expected only after the outer dialog's OK.
		var tool = new MapTool() { public void update() { updates[0]++; } };
		var config = (MapTool$MapConfiguration) tool.getConfiguration();
		var live = new MapTool$MapConfiguration$MapMapping();
		live.setSourceLocation(Location.parse("a.com"));
		config.getMappings().add(live);
		SettingsPanel panel = tool.createSettingsPanel();
		JDialog dialog = show(panel);
		JTable table = all(panel, JTable.class).get(0);
		// The table stays disabled until the tool is switched on in the panel.
		assertFalse(table.isEnabled());
		edt(button(panel, "Enable Map Remote")::doClick);
		assertTrue(table.isEnabled());
		form(button(panel, "Add"), 1, "b.com", 6, "localhost", 7, "81"); // from, to: protocol, host, port, path, query
		// The added mapping becomes row 1, whose column 1 shows the target host and port.
		assertEquals("localhost:81", table.getValueAt(1, 1).toString());
		edt(() -> table.setRowSelectionInterval(0, 0));
		form(button(panel, "Edit"), 1, "c.com");
		edt(() -> { table.setRowSelectionInterval(1, 1); button(panel, "Remove").doClick(); });
		// Editing row 0 in the panel leaves the original mapping object unchanged, and no update
		// has run yet.
		assertEquals("a.com", live.getSourceLocation().getHost());
		assertEquals(0, updates[0]);
		edt(button(dialog, "OK")::doClick);
		// After OK there is one update, the tool is on, and the edited c.com mapping is the only
		// one left.
		assertTrue(config.isToolEnabled() && updates[0] == 1 && config.getMappings().size() == 1);
		assertEquals("c.com", ((MapTool$MapConfiguration$MapMapping) config.getMappings().get(0)).getSourceLocation().getHost());
	}

	@Test
	void mapLocalPath() throws Exception {
		var tool = new MapLocalTool();
		SettingsPanel panel = tool.createSettingsPanel();
		JDialog dialog = show(panel);
		edt(button(panel, "Enable Map Local")::doClick);
		JDialog form = open(button(panel, "Add")::doClick, JTextField.class);
		// OK with no local path shows a message and keeps the form open.
		JDialog message = open(button(form, "OK")::doClick, JOptionPane.class);
		assertTrue(all(message, JTextArea.class).get(0).getText().startsWith("Local Path:"));
		edt(message::dispose);
		JFileChooser chooser = all(open(button(form, "Choose")::doClick, JFileChooser.class), JFileChooser.class).get(0);
		// Approving the chooser fills in the form's local path.
		edt(() -> { chooser.setSelectedFile(new File("/tmp")); chooser.approveSelection(); });
		edt(() -> { button(form, "OK").doClick(); button(dialog, "OK").doClick(); });
		assertEquals("/tmp", ((MapLocalTool$MapLocalConfiguration$MapLocalMapping) ((MapLocalTool$MapLocalConfiguration) tool.getConfiguration()).getMappings().get(0)).getDest());
	}

	@Test
	void reverseProxies() throws Exception {
		var tool = new ReverseProxiesTool();
		var rule = new ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy();
		rule.setSourcePort(8080);
		tool.getReverseProxiesConfiguration().getReverseProxies().add(rule);
		SettingsPanel panel = tool.createSettingsPanel();
		JDialog dialog = show(panel);
		JTable table = all(panel, JTable.class).get(0);
		// Column 3, the destination port, shows 80 for a rule given only a source port.
		assertEquals(80, table.getValueAt(0, 3));
		edt(() -> table.setRowSelectionInterval(0, 0));
		JDialog form = open(button(panel, "Edit")::doClick, JTextField.class);
		edt(() -> { button(form, "Rewrite redirects").doClick(); button(form, "Preserve Host header").doClick(); });
		form(form, 0, "127.0.0.1", 2, "b.com", 3, "8443"); // address, port, host, port
		// Unchecking column 4 disables the rule before the dialog's OK.
		edt(() -> { table.setValueAt(false, 0, 4); button(dialog, "OK").doClick(); });
		rule = (ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy) tool.getReverseProxiesConfiguration().getReverseProxies().get(0);
		assertEquals("127.0.0.1:8080 -> b.com:8443 false true true", rule + " " + rule.isEnabled() + " " + rule.isRewriteRedirects() + " " + rule.isPreserveHostHeader());
	}

	@Test
	void sslProxyingLocations() {
		var ssl = new LocationPatternConfiguration();
		CharlesContext.getInstance().getConfiguration().getProxyConfiguration().setSSLLocations(ssl);
		var selector = new SslProxyingLocationSelector();
		Location page = Location.parse("https://www.a.com/x?q");
		// Returns true when an entry is added. The entry keeps only host and port, with 443 for
		// https, dropping the path and query.
		assertTrue(selector.selectLocation(page));
		var entry = (DefaultLocationMatch) ssl.getLocationPatterns().get(0);
		assertEquals("www.a.com:443", entry.toString());
		assertTrue(selector.isSelectedLocation(page));
		// Returns false when an enabled entry already selects the location.
		assertFalse(selector.selectLocation(page));
		entry.setEnabled(false);
		assertFalse(selector.isSelectedLocation(page));
		// Selecting a disabled entry turns it back on and counts as a change.
		assertTrue(selector.selectLocation(page) && entry.isEnabled());
		ssl.add(new DefaultLocationMatch(Location.parse("*.a.com")));
		// Only the exact entry for the page is removed; the wildcard that also matches it stays.
		selector.deselectLocation(page);
		assertEquals("[*.a.com]", ssl.getLocationPatterns().toString());
	}
}
