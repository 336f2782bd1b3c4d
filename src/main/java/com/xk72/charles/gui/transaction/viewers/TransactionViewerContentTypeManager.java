/*
 * Tool that maps transaction locations to chosen viewer content types. Its mappings live in the
 * shared tool configuration under a fixed key, and an empty configuration is registered there on
 * first use. getContentTypeConfig returns the best-matching mapping's config for a transaction,
 * but only while the tool is enabled. useLocation opens a dialog to edit the mapping matching a
 * location, or a new one preset to it. isUsingLocation reports whether any mapping matches.
 */
package com.xk72.charles.gui.transaction.viewers;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.gui.settings.SettingsDialog$SubSettingsDialog;
import com.xk72.charles.model.Transaction;
import com.xk72.charles.tools.LocationUsingTool;
import com.xk72.net.Location;
import com.xk72.net.LocationMatcher;

import java.util.ArrayList;

public final class TransactionViewerContentTypeManager implements LocationUsingTool {
  private static final String MAPPINGS_KEY = "Viewer Mappings";

  /**
   * The configuration found at construction. The lookups below read its enabled flag and mappings
   * on every call, so changes made to this object take effect at once.
   */
  final TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration config;
  private final String toolName;

  public TransactionViewerContentTypeManager() {
    this(getOrCreateConfiguration(), getToolTitle());
  }

  private TransactionViewerContentTypeManager(TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration config, String toolName) {
    this.config = config;
    this.toolName = toolName;
  }

  @Override
  public final String getName() {
    return toolName;
  }

  /** 
   * @return The title of the tool, from the current bundle.
   */

  public static String getToolTitle() {

    return CharlesContext.getInstance().getBundle().getString("tools.ViewerContentType.name");
  }

  /** 
   * @return The configuration for this tool, created and registered if it does not exist yet.
   */

  public static TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration getOrCreateConfiguration() {
    // The cast assumes the entry stored under MAPPINGS_KEY is a mapping configuration.
    TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration config = (TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration) CharlesContext.getInstance().getConfiguration().getToolConfiguration().getConfig(MAPPINGS_KEY);

    if (config == null) {

      config = new TransactionViewerContentTypeManager$ViewerContentTypeMappingConfiguration();
      CharlesContext.getInstance().getConfiguration().getToolConfiguration().setConfig(MAPPINGS_KEY, config);

    } else if (config.getMappings() == null) {
      // A configuration that has no mappings list, for example one read without it, gets an empty
      // list, so callers can iterate without null checks.
      config.setMappings(new ArrayList(0));
    }

    return config;
  }

  /** 
   * @param transaction the transaction whose location is matched against the mappings
   * @param type flags; bit 1 selects the request type, otherwise the response type
   * @return The content type configuration, or null if the tool is disabled or there is no 
   *    applicable mapping.
   */

  public final TransactionViewerContentTypeManager$ViewerContentTypeConfig getContentTypeConfig(Transaction transaction, int type) {

    if (config.isToolEnabled()) {

      TransactionViewerContentTypeManager$ViewerContentTypeMapping mapping = (TransactionViewerContentTypeManager$ViewerContentTypeMapping) LocationMatcher.findBestMatch(transaction.toLocation(), config.getMappings());

      if (mapping != null) {

        // Example: type 1 or 3 has the low bit set and yields the request config; 0 or 2 yields
        // the response config. A matching mapping with nothing set for that direction also yields
        // null.
        return (type & 1) != 0 ?
          mapping.getRequestType() : mapping.getResponseType();

      }
    }

    return null;
  }

  @Override
  public final void useLocation(Location location) {
    // A matching mapping is edited in place. Otherwise a new mapping preset to the location is
    // created but not added to the list here; newMapping tells the change listener which case
    // applies.
    TransactionViewerContentTypeManager$ViewerContentTypeMapping mapping = (TransactionViewerContentTypeManager$ViewerContentTypeMapping) LocationMatcher.findMatch(location, config.getMappings(), false);
    boolean newMapping = mapping == null;

    if (newMapping) {

      mapping = new TransactionViewerContentTypeManager$ViewerContentTypeMapping();
      mapping.setLocation(location);
    }

    TransactionViewerContentTypeManager$ViewerContentTypeMappingFormPanel panel = new TransactionViewerContentTypeManager$ViewerContentTypeMappingFormPanel(null);
    panel.setValue(mapping);

    SettingsDialog$SubSettingsDialog dialog = new SettingsDialog$SubSettingsDialog(panel.getParent(), panel.getTitle(), panel);

    // The listener is attached before the dialog is shown, so it is already in place for any
    // change the dialog reports.
    dialog.addChangeListener(new MappingChangeListener(this, panel, newMapping));
    dialog.setVisible(true);
  }

  @Override
  public final boolean isUsingLocation(Location location) {
    return LocationMatcher.matchesAny(location, config.getMappings());
  }
}
