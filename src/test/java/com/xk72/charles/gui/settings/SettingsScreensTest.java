/*
 * Works through the settings panels for access control, client certificates, recording limits,
 * throttling and the settings dialog. It types into their fields, clicks their buttons and closes
 * the dialogs they raise, then checks the live CharlesContext configuration and the saved settings
 * file. Actions that open a modal dialog go through invokeLater so that the test thread can poll
 * for the window by title and close it; other Swing work waits through edt.
 */
package com.xk72.charles.gui.settings;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.ProxyController;
import com.xk72.charles.config.*;
import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.charles.lib.IPRange;
import com.xk72.net.Location;
import com.xk72.util.XmlSerializer;

import java.awt.*;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.*;

/** The settings screens, worked through their own tables, fields and buttons. */
@Timeout(30)
class SettingsScreensTest {
    /**
     * This is one shared context for all tests, so each test first sets the configuration values
     * it relies on.
     */
    final CharlesContext ctx = CharlesContext.getInstance();

    @BeforeAll
    static void settings() throws Exception {
        // An existing property is kept, so a settings path set earlier in the same JVM still
        // holds; the temporary file is deleted on exit.
        if (System.getProperty("charles.settings") == null) {
            File file = File.createTempFile("settings", ".xml");
            file.deleteOnExit();
            System.setProperty("charles.settings", file.getPath());
        }
    }

    @AfterEach
    void close() throws Exception {
        edt(() -> {
            // This also closes windows that a failing test left open.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @Test
    void accessControl() throws Exception {
        ctx.getConfiguration().getAccessControlConfiguration().setIpRanges(new ArrayList(List.of(new IPRange("10.0.0.1"))));
        ACLSettingsPanel panel = new ACLSettingsPanel();
        // The table is taken before init, so it must already exist when the panel is built.
        JTable table = find(panel, JTable.class, null);
        edt(() -> {
            panel.init();
            // Add starts editing a new row. The text typed into the editor is committed by
            // stopCellEditing, which returns true when the edit is accepted.
            find(panel, JButton.class, "Add").doClick();
            ((JTextField) table.getEditorComponent()).setText("192.168.2.0/24");
            assertTrue(table.getCellEditor().stopCellEditing());
            find(panel, JButton.class, "Add").doClick();
            ((JTextField) table.getEditorComponent()).setText("192.168.2");
        });
        // Committing 192.168.2 raises a modal message, so it runs later while closeMessage waits
        // for that message, reads it and closes it.
        SwingUtilities.invokeLater(() -> table.getCellEditor().stopCellEditing());
        assertTrue(closeMessage().contains("\"192.168.2\" is not"));
        edt(() -> {
            assertEquals(2, table.getRowCount());
            table.setRowSelectionInterval(0, 0);
            find(panel, JButton.class, "Remove").doClick();
        });
        assertEquals("[192.168.2.0/24]", ((AccessControlConfiguration) panel.getExportConfiguration()).getIpRanges().toString());
        AccessControlConfiguration imported = new AccessControlConfiguration();
        imported.setIpRanges(List.of(new IPRange("0.0.0.0/0")));
        panel.setImportedConfiguration(imported);
        // Importing into the panel does not change the live configuration before save.
        assertEquals("[10.0.0.1]", ctx.getConfiguration().getAccessControlConfiguration().getIpRanges().toString());
        int[] configured = { 0 };
        // The proxy controller treats equals as identity so that removeController can find it. It
        // counts each applyThrottling call and answers false, since the count is never below 0.
        ProxyController controller = (ProxyController) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ProxyController.class },
                (p, m, a) -> m.getName().equals("equals") ? (Object) (p == a[0]) : m.getName().equals("applyThrottling") && configured[0]++ < 0);
        ctx.getProxyManager().addController(controller);
        edt(panel::save);
        ctx.getProxyManager().removeController(controller);
        assertEquals("[0.0.0.0/0]", ctx.getConfiguration().getAccessControlConfiguration().getIpRanges().toString());
        // Saving is expected to call applyThrottling twice on the registered controller.
        assertEquals(2, configured[0]);
    }

    @Test
    void clientCertificates() throws Exception {
        ClientSSLCertificatesConfiguration$ClientSSLCertificate cert = new ClientSSLCertificatesConfiguration$ClientSSLCertificate();
        cert.setLocation(Location.parse("a.example.com"));
        cert.setCertificatePath("/certs/a.p12");
        ClientSSLCertificatesConfiguration config = ctx.getConfiguration().getClientSSLCertificatesConfiguration();
        config.setCertificates(new ArrayList(List.of(cert)));
        ClientSSLCertificatesSettingsPanel panel = new ClientSSLCertificatesSettingsPanel();
        edt(panel::test);
        Window frame = SwingUtilities.getWindowAncestor(panel);
        // panel.test shows the panel in a window whose first listener is an ExitOnCloseListener.
        assertTrue(frame.getWindowListeners()[0] instanceof ExitOnCloseListener);
        frame.removeWindowListener(frame.getWindowListeners()[0]); // closing must not end the tests
        JTable table = find(panel, JTable.class, null);
        // Column 1 shows only the file name of the certificate path.
        assertEquals("a.p12", table.getValueAt(0, 1));

        edt(() -> table.setRowSelectionInterval(0, 0));
        // Edit opens a modal form, so the click is queued and the form is found by its title.
        SwingUtilities.invokeLater(() -> find(panel, JButton.class, "Edit").doClick());
        JDialog form = window("Edit Client SSL Certificate");
        // The first field is the location.
        edt(() -> fields(form).get(0).setText("b.example.com:8443"));
        SwingUtilities.invokeLater(() -> find(form, JButton.class, "Choose").doClick());
        JFileChooser chooser = find(window("Open"), JFileChooser.class, null);
        edt(() -> {
            chooser.setSelectedFile(new File("/certs/b.p12"));
            chooser.approveSelection();
        });
        edt(() -> find(form, JButton.class, "OK").doClick());
        // The table shows the edits while the configured certificate keeps its old path, so the
        // form works on a copy until save.
        assertEquals("b.example.com:8443 b.p12", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1));
        assertEquals("/certs/a.p12", cert.getCertificatePath());

        SwingUtilities.invokeLater(() -> find(panel, JButton.class, "Add").doClick());
        JDialog add = window("Edit Client SSL Certificate");
        edt(() -> {
            fields(add).get(0).setText("c.example.com");
            fields(add).get(1).setText("/certs/c.p12");
            find(add, JButton.class, "OK").doClick();
        });
        // A row added in the panel is not in the configuration until save. Save then lists the
        // edited entry first and the new one second.
        assertEquals(1, config.getCertificates().size());
        panel.save();
        List saved = config.getCertificates();
        assertEquals("/certs/b.p12", ((ClientSSLCertificatesConfiguration$ClientSSLCertificate) saved.get(0)).getCertificatePath());
        assertEquals("c.example.com", ((ClientSSLCertificatesConfiguration$ClientSSLCertificate) saved.get(1)).getLocation().toString());
    }

    private static LocationPatternConfiguration patterns(String a, String b) {
        // Builds a pattern list with the two hosts in the order given.
        return new LocationPatternConfiguration(List.of(new DefaultLocationMatch(Location.parse(a)), new DefaultLocationMatch(Location.parse(b))));
    }

    @Test
    void recording() throws Exception {
        RecordingConfiguration config = ctx.getConfiguration().getRecordingConfiguration();
        // The hosts are given as b then a, yet the table shows a then b, so the include list is
        // sorted. The exclude list starts with y for the same reason.
        config.setRecordHosts(patterns("b.example.com", "a.example.com"));
        config.setIgnoreHosts(patterns("z.example.com", "y.example.com"));
        // A limit of 0 leaves the checkbox unticked and the Max Requests field disabled and empty.
        config.setMaxTransactions(0);
        RecordingSettingsPanel recording = new RecordingSettingsPanel();
        SettingsDialog dialog = new SettingsDialog(null, "Recording", recording.getPanels());
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        window("Recording");
        JTable include = find(recording.includePanel, JTable.class, null);
        assertEquals("a.example.com b.example.com", include.getValueAt(0, 1) + " " + include.getValueAt(1, 1));
        assertEquals("y.example.com", find(recording.excludePanel, JTable.class, null).getValueAt(0, 1).toString());

        RecordingSettingsPanel$LimitsPanel limits = recording.limitsPanel;
        List<JTextField> fields = fields(limits); // Max Requests, then the size limit
        assertFalse(limits.cbLimit.isSelected() || limits.fMaxTransactions.isEnabled());
        assertEquals("", limits.fMaxTransactions.getText());
        // Each row gives the Max Requests text, the size text and the field whose error is
        // expected. 0 is refused while the limit is ticked, and ten is refused as a size.
        String[][] refused = { { "0", "0", "Max Requests" }, { "", "ten", "Recording Size Limit" } };
        for (String[] values : refused) {
            edt(() -> {
                limits.cbLimit.setSelected(values[2].equals("Max Requests"));
                fields.get(0).setText(values[0]);
                fields.get(1).setText(values[1]);
            });
            SwingUtilities.invokeLater(() -> find(dialog, JButton.class, "OK").doClick());
            // The error message starts with the field name and a colon, and the dialog stays open.
            assertTrue(closeMessage().startsWith(values[2] + ":"), values[2]);
            assertTrue(dialog.isShowing());
        }
        edt(() -> {
            limits.cbLimit.setSelected(true);
            assertTrue(limits.fMaxTransactions.isEnabled());
            fields.get(0).setText("500");
            fields.get(1).setText("100");
        });
        // Valid values raise a message starting "A recording limit" and then close the dialog.
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class, "OK").doClick());
        assertTrue(closeMessage().startsWith("A recording limit"));
        edt(() -> assertFalse(dialog.isShowing()));
        assertEquals("500 100", config.getMaxTransactions() + " " + config.getLimit());
    }

    @Test
    void throttling() throws Exception {
        // Throttling starts off with no hosts.
        ThrottlingConfiguration config = ctx.getConfiguration().getThrottlingConfiguration();
        config.setEnabled(false);
        config.setHosts(new ArrayList());
        ThrottleSettingsPanel panel = new ThrottleSettingsPanel();
        // The global fields are bandwidth, then latency.
        List<JTextField> global = fields(panel.globalConfig);
        edt(() -> {
            panel.init();
            find(panel, JCheckBox.class, "Enable Throttling").doClick();
            global.get(0).setText("fast");
        });
        // preSave refuses the text fast with a SettingsException naming Bandwidth.
        assertTrue(assertThrows(SettingsException.class, panel::preSave).getMessage().startsWith("Bandwidth:"));
        edt(() -> {
            global.get(0).setText("256");
            global.get(1).setText("40");
        });
        SwingUtilities.invokeLater(() -> find(panel, JButton.class, "Add").doClick());
        JDialog form = window("Edit Throttle Host");
        List<JTextField> host = fields(form); // host, bandwidth, latency
        // A new host form starts from the global bandwidth and latency.
        assertEquals("256 40", host.get(1).getText() + " " + host.get(2).getText());
        edt(() -> {
            host.get(0).setText("slow.example.com");
            // Only the latency is overridden, so the saved host keeps bandwidth 256.
            host.get(2).setText("500");
            find(form, JButton.class, "OK").doClick();
        });
        assertTrue(panel.preSave() && panel.save() && config.isEnabled());
        assertEquals(256, config.getGlobalThrottleSetting().getBandwidth());
        ThrottlingConfiguration$ThrottleHost saved = (ThrottlingConfiguration$ThrottleHost) config.getHosts().get(0);
        assertEquals("slow.example.com 256 500", saved.getLocation() + " " + saved.getThrottleSetting().getBandwidth() + " " + saved.getThrottleSetting().getLatency());
    }

    /** Shows Access Control and Throttling in a dialog, ticks Enable Throttling and presses the button. */
    private SettingsDialog tickAndPress(String button) throws Exception {
        // One tab per panel, so the dialog has two tabs.
        SettingsDialog dialog = new SettingsDialog(null, "Proxy Settings", new ACLSettingsPanel(), new ThrottleSettingsPanel());
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        window("Proxy Settings");
        edt(() -> {
            find(dialog, JCheckBox.class, "Enable Throttling").setSelected(true);
            find(dialog, JButton.class, button).doClick();
        });
        return dialog;
    }

    @Test
    void settingsDialog() throws Exception {
        ctx.getConfiguration().getThrottlingConfiguration().setEnabled(false);
        // Cancel closes the dialog without applying the ticked box.
        assertFalse(tickAndPress("Cancel").isShowing());
        assertFalse(ctx.getConfiguration().getThrottlingConfiguration().isEnabled());
        // OK applies the box and saves it to the file named by charles.settings.
        SettingsDialog dialog = tickAndPress("OK");
        assertFalse(dialog.isShowing());
        assertEquals(2, dialog.tabPane.getTabCount());
        File file = new File(System.getProperty("charles.settings"));
        assertTrue(((CharlesConfiguration) XmlSerializer.load(file)).getThrottlingConfiguration().isEnabled());

        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        window("Proxy Settings");
        JButton help = find(dialog, JButton.class, "Help");
        edt(() -> {
            assertFalse(help.isEnabled()); // Access Control has no help
            // Selecting the Throttling tab enables Help.
            dialog.tabPane.setSelectedIndex(1);
            help.doClick();
        });
        JDialog helpDialog = window("Throttling Help");
        edt(() -> {
            JTextPane text = find(helpDialog, JTextPane.class, null);
            // The text's parent must be over 100 pixels high and at least the text's preferred
            // height, so nothing is cut off; the message reports the actual height.
            assertTrue(text.getParent().getHeight() > 100 && text.getParent().getHeight() >= text.getUI().getPreferredSize(text).height, "" + text.getParent().getHeight());
            JRootPane root = helpDialog.getRootPane();
            // The Escape binding in the root pane's input map is run with a null event, which must
            // close the help window.
            Object key = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("ESCAPE"));
            root.getActionMap().get(key).actionPerformed(null);
        });
        assertFalse(helpDialog.isShowing());
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Searches depth-first and returns the first match or null. A null text matches any component
     * of the type; otherwise only a button with exactly that text matches.
     */
    static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))) return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects text fields depth-first in component order, without looking inside a text field.
     */
    static List<JTextField> fields(Container root) {
        List<JTextField> fields = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof JTextField) fields.add((JTextField) c);
            else if (c instanceof Container) fields.addAll(fields((Container) c));
        }
        return fields;
    }

    static JDialog window(String title) throws Exception {
        // Polls up to 100 times, sleeping 50 ms after each pass, which is about five seconds.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
            }
        }
        throw new AssertionError("no window " + title);
    }

    /** Closes the message dialog that shows up and gives its text. */
    static String closeMessage() throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                if (pane != null) {
                    edt(w::dispose);
                    // The message may be a JTextArea component, whose text is read; any other
                    // message is turned into a string.
                    return pane.getMessage() instanceof JTextArea ? ((JTextArea) pane.getMessage()).getText() : String.valueOf(pane.getMessage());
                }
            }
        }
        throw new AssertionError("no message");
    }
}
