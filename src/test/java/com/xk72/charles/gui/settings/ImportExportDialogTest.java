/*
 * Drives the settings import and export dialog. Chosen sections are exported to XML through a file
 * chooser, then read back into the live configuration, and a file that is not settings must leave
 * a pending import as it was. Dialogs are built and clicked on the event thread, while modal
 * choosers are opened with invokeLater and the test polls Window.getWindows until they show.
 * Settings are written under a temporary directory named by the charles.settings property.
 */
package com.xk72.charles.gui.settings;

import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.tools.MapTool;
import com.xk72.charles.tools.MapTool$MapConfiguration;
import com.xk72.util.XmlSerializer;

import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Caps the polling loops below, which have no limit of their own.
 */
@Timeout(60)
class ImportExportDialogTest {
    /**
     * Both tests share this directory, which also holds the settings file that exportThenImport
     * reads back.
     */
    @TempDir
    static File dir;

    @BeforeAll
    static void settings() {
        System.setProperty("charles.settings", new File(dir, "settings.xml").getPath());
    }

    @Test
    void exportThenImport() throws Exception {
        CharlesContext ctx = CharlesContext.getInstance();
        var live = ctx.getConfiguration();
        int[] updates = {0};
        // The tool counts its update calls, so the test can check that the import notifies it
        // once.
        ctx.addTool(new MapTool() { public void update() { updates[0]++; } });
        MapTool$MapConfiguration map = new MapTool$MapConfiguration();
        map.setToolEnabled(true);
        // The enabled Map Remote configuration goes into the live tool configuration.
        live.getToolConfiguration().setConfig("Map Remote", map);
        var recording = live.getRecordingConfiguration();
        recording.setMaxTransactions(500);

        ImportExportDialog d = open();
        // The suggested file name follows the selection: Recording.xml while Recording is the only
        // section chosen, then Charles Settings.xml once Map Remote is added.
        on(() -> find(d, ImportExportDialog$SelectAllCheckBox.class).get(1).doClick());
        on(() -> box(d, "Recording", 1).doClick());
        var fc = choose(d, "Export");
        assertEquals("Recording.xml", fc.getSelectedFile().getName());
        on(fc::cancelSelection);
        on(() -> box(d, "Map Remote", 1).doClick());
        fc = choose(d, "Export");
        assertEquals("Charles Settings.xml", fc.getSelectedFile().getName());
        // The name has no extension, yet exported.xml is loaded below, so the export adds .xml.
        approve(fc, new File(dir, "exported"));
        while (d.isDisplayable()) Thread.sleep(50);
        var exported = (CharlesConfiguration) XmlSerializer.load(new File(dir, "exported.xml"));
        assertEquals(500, exported.getRecordingConfiguration().getMaxTransactions());
        // Throttling was not chosen, so the export leaves it null.
        assertNull(exported.getThrottlingConfiguration());

        // The live values are changed so that the import's effect can be seen.
        recording.setMaxTransactions(0);
        map.setToolEnabled(false);
        ImportExportDialog i = open();
        approve(choose(i, "Choose File"), new File(dir, "exported.xml"));
        while (!button(i, "Import").isEnabled()) Thread.sleep(50);
        // Sections in the file are enabled on the import tab, and Throttling, which is missing
        // from it, is not.
        assertTrue(box(i, "Map Remote", 0).isSelected() && box(i, "Recording", 0).isEnabled());
        assertFalse(box(i, ctx.getBundle().getString("tools.Throttling.name"), 0).isEnabled());
        on(() -> button(i, "Import").doClick());
        assertFalse(i.isDisplayable());
        // The import copies values into the existing RecordingConfiguration object rather than
        // replacing it.
        assertSame(recording, live.getRecordingConfiguration());
        assertEquals(500, recording.getMaxTransactions());
        assertTrue(map.isToolEnabled());
        assertEquals(1, updates[0]);
        // The import also writes the settings file.
        var saved = (CharlesConfiguration) XmlSerializer.load(new File(dir, "settings.xml"));
        assertEquals(500, saved.getRecordingConfiguration().getMaxTransactions());
    }

    @Test
    void notSettingsChangesNothing() throws Exception {
        // good is empty settings, bad is not XML at all, and other is a lone
        // RecordingConfiguration rather than full settings.
        File good = new File(dir, "good.xml"), bad = new File(dir, "bad.xml"), other = new File(dir, "other.xml");
        XmlSerializer.save(good, new CharlesConfiguration());
        Files.writeString(bad.toPath(), "not settings");
        XmlSerializer.save(other, new RecordingConfiguration());
        ImportExportDialog d = open();
        approve(choose(d, "Choose File"), good);
        while (d.pendingImport == null) Thread.sleep(50);
        var pending = d.pendingImport;
        for (File f : new File[] {bad, other}) {
            approve(choose(d, "Choose File"), f);
            JDialog error;
            while ((error = window(JOptionPane.class)) == null) Thread.sleep(50);
            on(error::dispose);
            assertSame(pending, d.pendingImport);
            assertTrue(button(d, "Import").isEnabled() && box(d, "Recording", 0).isSelected());
        }
        on(d::dispose);
    }

    static ImportExportDialog open() throws Exception {
        ImportExportDialog[] d = {null};
        // The array lets the lambda hand out the dialog; invokeAndWait makes sure it is set before
        // the return.
        on(() -> (d[0] = new ImportExportDialog((Frame) null, "Settings")).setVisible(true));
        return d[0];
    }

    /** Clicks later, as the chooser is modal. */
    static JFileChooser choose(ImportExportDialog d, String button) throws Exception {
        SwingUtilities.invokeLater(() -> button(d, button).doClick());
        JDialog w;
        while ((w = window(JFileChooser.class)) == null) Thread.sleep(50);
        return find(w, JFileChooser.class).get(0);
    }

    static void approve(JFileChooser fc, File file) throws Exception {
        on(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
    }

    /**
     * Gives the first showing dialog that contains a component of the given type, or null.
     */
    static JDialog window(Class type) {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && !find((JDialog) w, type).isEmpty()) return (JDialog) w;
        return null;
    }

    static JButton button(Container c, String text) {
        // get throws if no button has that text.
        return find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /** The option box in the import (0) or export (1) tab. */
    static JCheckBox box(Container c, String text, int tab) {
        // Relies on each option box appearing on both tabs, with the import tab's box found first.
        return find(c, ImportExportDialog$OptionCheckBox.class).stream().filter(b -> text.equals(b.getText())).toList().get(tab);
    }

    /**
     * Searches depth-first and keeps matches nested inside matches, each parent before its
     * children.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    static void on(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
