/*
 * Dialog with Import and Export tabs for moving chosen settings categories between the running
 * configuration and XML files. The static options array lists every category, and the list panels,
 * getConfigurationOptions and the actions all walk it. For import, ChooseFileAction loads a file
 * into pendingImport, then ImportAction calls updateConfiguration, which copies the chosen
 * sections into the live configuration, calls each option's updated hook and saves. For export,
 * ExportAction fills a fresh configuration through populateConfig and writes it with
 * exportConfiguration. Load, export and save failures are logged, shown to the user, and returned
 * as null or false.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.export.ExportFileChoosers;
import com.xk72.charles.gui.lib.ExtendedJOptionPane;
import com.xk72.charles.gui.lib.ExtensionFileFilter;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.PackAwareJDialog;
import com.xk72.charles.tools.AutoSaveTool;
import com.xk72.charles.tools.BlacklistTool;
import com.xk72.charles.tools.BlockCookiesTool;
import com.xk72.charles.tools.ClientProcessTool;
import com.xk72.charles.tools.DNSSpoofingTool;
import com.xk72.charles.tools.MapLocalTool;
import com.xk72.charles.tools.MapTool;
import com.xk72.charles.tools.MirrorTool;
import com.xk72.charles.tools.NoCachingTool;
import com.xk72.charles.tools.PortForwardingTool;
import com.xk72.charles.tools.ReverseProxiesTool;
import com.xk72.charles.tools.breakpoints.BreakpointsTool;
import com.xk72.charles.tools.rewrite.RewriteTool;
import com.xk72.util.XmlSerializer;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import org.apache.commons.beanutils.BeanUtils;

public class ImportExportDialog extends PackAwareJDialog {
   private static final Logger logger = Logger.getLogger("com.xk72.charles.gui.settings.ImportExportDialog");
   /**
    * Shared application context; it is the source of the live configuration and of saveConfig.
    */
   final CharlesContext ctx;
   private final JTabbedPane tabPane;
   /**
    * Configuration from the last successful Choose File. It is null until then and is read by
    * ImportAction.
    */
   CharlesConfiguration pendingImport;
   /**
    * Filled once in the static block. Its order is the order of the check boxes and of
    * getConfigurationOptions results.
    */
   static final ImportExportDialog$Option[] options;

   public ImportExportDialog(Dialog parent, String title) {
      super(parent, title);
      this.tabPane = new JTabbedPane();
      this.ctx = CharlesContext.getInstance();
      // Runs after tabPane and ctx are assigned, because it adds tabs to tabPane and reads ctx's
      // configuration.
      this.buildLayout();
      this.setLocationRelativeTo(this.getOwner());
   }

   public ImportExportDialog(Frame parent, String title) {
      super(parent, title);
      this.tabPane = new JTabbedPane();
      this.ctx = CharlesContext.getInstance();
      this.buildLayout();
      this.setLocationRelativeTo(this.getOwner());
   }

   private void buildLayout() {
      JButton importButton;
      JButton exportButton;
      JButton chooseFileButton;
      this.getContentPane().setLayout(FormUtils.createDialogLayout());
      JPanel panel = new JPanel(FormUtils.createPanelLayout(null, false, true));
      ImportExportDialog$MultiSelectListPanel listPanel;
      // Import tab: Choose File, the categories, then Import. The Import button starts disabled
      // and is handed to ChooseFileAction, which enables it after a valid load.
      panel.add(chooseFileButton = new JButton("Choose File"), "tag apply");
      panel.add(listPanel = new ImportExportDialog$MultiSelectListPanel(), "grow");
      panel.add(importButton = new JButton("Import"), "tag apply");
      importButton.addActionListener(new ImportAction(this, listPanel));
      importButton.setEnabled(false);
      chooseFileButton.addActionListener(new ChooseFileAction(this, listPanel, importButton));
      this.tabPane.add("Import", panel);
      panel = new JPanel(FormUtils.createPanelLayout(null, false, true));
      panel.add(listPanel = new ImportExportDialog$MultiSelectListPanel(), "grow");
      // The Export categories are set once, from the configuration as it is at construction.
      listPanel.setOptions(this.getConfigurationOptions(this.ctx.getConfiguration()));
      panel.add(exportButton = new JButton("Export"), "tag apply");
      exportButton.addActionListener(new ExportAction(this, listPanel));
      this.tabPane.add("Export", panel);
      this.getContentPane().add(this.tabPane, "grow");
      // Escape reaches the action whichever child has focus.
      this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
      this.getRootPane().getActionMap().put("escape", new ImportExportDialog$1(this));
      this.setResizable(true);
      this.pack();
   }

   /**
    * Builds the same Export tab contents that buildLayout creates inline, as a standalone panel.
    */
   private JPanel createExportPanel() {
      JPanel panel = new JPanel(FormUtils.createPanelLayout(null, false, true));
      ImportExportDialog$MultiSelectListPanel listPanel = new ImportExportDialog$MultiSelectListPanel();
      panel.add(listPanel, "grow");
      listPanel.setOptions(this.getConfigurationOptions(this.ctx.getConfiguration()));
      JButton exportButton = new JButton("Export");
      exportButton.addActionListener(new ExportAction(this, listPanel));
      panel.add(exportButton, "tag apply");
      return panel;
   }

   /**
    * Builds the same Import tab wiring as buildLayout, adding the components in the same order.
    */
   private JPanel createImportPanel() {
      JPanel panel = new JPanel(FormUtils.createPanelLayout(null, false, true));
      ImportExportDialog$MultiSelectListPanel listPanel = new ImportExportDialog$MultiSelectListPanel();
      JButton importButton = new JButton("Import");
      importButton.addActionListener(new ImportAction(this, listPanel));
      importButton.setEnabled(false);
      JButton chooseFileButton = new JButton("Choose File");
      chooseFileButton.addActionListener(new ChooseFileAction(this, listPanel, importButton));
      panel.add(chooseFileButton, "tag apply");
      panel.add(listPanel, "grow");
      panel.add(importButton, "tag apply");
      return panel;
   }

   /**
    * Linear, exact, case-sensitive match on display name. Returns the first match, or null when no
    * option has that name.
    */
   public static ImportExportDialog$Option findOption(String optionName) {
      for(ImportExportDialog$Option option : options) {
         if (option.getDisplayName().equals(optionName)) {
            return option;
         }
      }

      return null;
   }

   /**
    * Keeps, in array order, the options whose section in config is non-null. For example, a file
    * holding only throttling and rewrite sections yields just those two entries, and setOptions
    * enables only their boxes.
    */
   protected List getConfigurationOptions(CharlesConfiguration config) {
      ArrayList options = new ArrayList();
      for(ImportExportDialog$Option option : ImportExportDialog.options) {
         if (option.get(config) != null) {
            options.add(option);
         }
      }

      return options;
   }

   /**
    * For each given option, copies its section from sourceConfig into destConfig. Copying
    * properties keeps the destination object, so other holders of that object see the new values.
    * A failed copy is logged and the loop moves on to the next option.
    */
   protected void populateConfig(CharlesConfiguration sourceConfig, CharlesConfiguration destConfig, Collection options) {
      Iterator iterator = options.iterator();

      while(iterator.hasNext()) {
         ImportExportDialog$Option option = (ImportExportDialog$Option)iterator.next();
         Configuration source = option.get(sourceConfig);
         Configuration existing = option.get(destConfig);
         // Replace a missing section outright, otherwise copy the values into the existing one
         if (existing == null) {
            option.set(destConfig, source);
         } else {
            try {
               // Copies source's readable properties onto existing's writable properties that have
               // matching names.
               BeanUtils.copyProperties(existing, source);
            } catch (IllegalAccessException e) {
               logger.log(Level.WARNING, e.toString(), e);
            } catch (InvocationTargetException e) {
               logger.log(Level.WARNING, e.toString(), e);
            }
         }
      }

   }

   /**
    * Single-option form of the per-option step in populateConfig, with the same replace-or-copy
    * rule and the same logging.
    */
   private static void copyOptionSettings(CharlesConfiguration src, CharlesConfiguration dest, ImportExportDialog$Option option) {
      Configuration source = option.get(src);
      Configuration existing;
      if ((existing = option.get(dest)) == null) {
         option.set(dest, source);
      } else {
         try {
            BeanUtils.copyProperties(existing, source);
         } catch (IllegalAccessException e) {
            logger.log(Level.WARNING, e.toString(), e);
         } catch (InvocationTargetException e) {
            logger.log(Level.WARNING, e.toString(), e);
         }
      }

   }

   /**
    * Chooser with an XML filter described by the dialog title; for example, a title of "Import
    * Settings" gives "Import Settings XML Files".
    */
   private JFileChooser createFileChooser() {
      JFileChooser fileChooser = ExportFileChoosers.newFileChooser();
      ExtensionFileFilter filter = new ExtensionFileFilter();
      filter.addExtension("xml");
      filter.setDescription(this.getTitle() + " XML Files");
      fileChooser.addChoosableFileFilter(filter);
      return fileChooser;
   }

   /**
    * Copies into the live configuration first, then calls each option's updated hook, then saves.
    * The result is save's result.
    */
   protected boolean updateConfiguration(CharlesConfiguration config, Collection options) {
      this.populateConfig(config, this.ctx.getConfiguration(), options);
      Iterator iterator = options.iterator();

      while(iterator.hasNext()) {
         ((ImportExportDialog$Option)iterator.next()).updated();
      }

      return this.save();
   }

   /**
    * Any exception, including a ClassCastException when the loaded root is not a Configuration, is
    * logged and shown as a parse error, and the method returns null.
    */
   protected Configuration loadConfiguration(File file) {
      try {
         return (Configuration)XmlSerializer.load(file);
      } catch (Exception e) {
         logger.log(Level.WARNING, e.toString(), e);
         CharlesContext.getInstance().error("Import Settings", String.format("Unable to parse the content of file '%s'.  Please ensure you have selected a valid Charles settings file.", file));
         return null;
      }
   }

   /**
    * Any exception is logged and shown in an error dialog over this window, and false is returned
    * so ExportAction keeps the dialog open.
    */
   protected boolean exportConfiguration(CharlesConfiguration config, File file) {
      try {
         XmlSerializer.save(file, config);
         return true;
      } catch (Exception e) {
         logger.log(Level.WARNING, e.toString(), e);
         ExtendedJOptionPane.showErrorDialog(this, e, "Export Settings", JOptionPane.ERROR_MESSAGE);
         return false;
      }
   }

   /**
    * Only a RuntimeException from saveConfig is caught. Normal return gives true; a caught
    * exception is logged, shown, and gives false.
    */
   protected boolean save() {
      try {
         this.ctx.saveConfig();
         return true;
      } catch (RuntimeException e) {
         logger.log(Level.WARNING, e.toString(), e);
         ExtendedJOptionPane.showErrorDialog(this, e, "Charles Settings", JOptionPane.ERROR_MESSAGE);
         return false;
      }
   }

   /**
    * Disposes the dialog, as the actions do directly.
    */
   private void close() {
      this.dispose();
   }

   static {
      // Runs once when the class loads. Most labels come from the context's resource bundle;
      // "Recording", "Access Control" and "Web Interface" are fixed text.
      CharlesContext context = CharlesContext.getInstance();
      options = new ImportExportDialog$Option[]{
         new ToolSettingOption(null, context.getBundle().getString("tools.ViewerContentType.name")),
         new RecordingOption("Recording"),
         new ThrottlingOption(context.getBundle().getString("tools.Throttling.name")),
         new ToolSettingOption(BreakpointsTool.class, context.getBundle().getString("tools.Breakpoints.name")),
         new ToolSettingOption(ReverseProxiesTool.class, context.getBundle().getString("tools.ReverseProxies.name")),
         new ToolSettingOption(PortForwardingTool.class, context.getBundle().getString("tools.PortForwarding.name")),
         new AccessControlOption("Access Control"),
         new ExternalProxyOption(context.getBundle().getString("settings.externalproxy.name")),
         new WebInterfaceOption("Web Interface"),
         new ToolSettingOption(NoCachingTool.class, context.getBundle().getString("tools.NoCaching.name")),
         new ToolSettingOption(BlockCookiesTool.class, context.getBundle().getString("tools.BlockCookies.name")),
         new ToolSettingOption(MapTool.class, context.getBundle().getString("tools.Map.name")),
         new ToolSettingOption(MapLocalTool.class, context.getBundle().getString("tools.MapLocal.name")),
         new ToolSettingOption(RewriteTool.class, context.getBundle().getString("tools.Rewrite.name")),
         new ToolSettingOption(BlacklistTool.class, context.getBundle().getString("tools.Blacklist.name")),
         new ToolSettingOption(DNSSpoofingTool.class, context.getBundle().getString("tools.DNSSpoofing.name")),
         new ToolSettingOption(MirrorTool.class, context.getBundle().getString("tools.Mirror.name")),
         new ToolSettingOption(AutoSaveTool.class, context.getBundle().getString("tools.AutoSave.name")),
         new ToolSettingOption(ClientProcessTool.class, context.getBundle().getString("tools.ClientProcess.name"))
      };
   }
}
