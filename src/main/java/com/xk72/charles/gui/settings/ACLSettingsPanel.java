/*
 * Settings panel that edits the list of IP ranges allowed to use this instance, shown in a
 * single-selection table. The panel extends the raw AbstractImportExportSettingsPanel type, so the
 * hooks below take Configuration and cast it to AccessControlConfiguration. Loading puts the
 * configuration's ranges into the table model. Saving writes the model's rows back and then asks
 * the proxy manager to reconfigure.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.AccessControlConfiguration;
import com.xk72.charles.config.Configuration;
import com.xk72.charles.gui.lib.EditableTablePanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.util.CollectionUtils;

import javax.swing.ListSelectionModel;

public class ACLSettingsPanel extends AbstractImportExportSettingsPanel {
    private final ACLSettingsPanel$ACLTableModel aclTableModel;

    public ACLSettingsPanel() {
        super("Access Control");

        setLayout(FormUtils.createPanelLayout());
        aclTableModel = new ACLSettingsPanel$ACLTableModel(this);
        final EditableTablePanel aclTablePanel = new EditableTablePanel(aclTableModel);
        aclTablePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aclTablePanel.getTable().setShowGrid(true);
        aclTablePanel.setBlurb("This access control list determines who can use this Charles instance. The localhost (" +
                "this machine) is always included. The default access control list is empty, meaning that no one can " +
                "use Charles except from this computer.\n\n" +
                "If you would like to enable other machines to connect to this Charles instance enter IP " +
                "addresses below, eg. 192.168.2.35. You can also specify subnets, eg. 192.168.2.0/24, or to allow " +
                "anyone to access Charles enter 0.0.0.0/0.");
        add(aclTablePanel.getPanel());
    }

    protected AccessControlConfiguration getConfiguration() {
        // Returns the live configuration held by the context, which init and save in the base
        // class read and write.
        return ctx.getConfiguration().getAccessControlConfiguration();
    }
    protected AccessControlConfiguration newConfiguration() {
        // A fresh, empty configuration that receives the panel's rows when they are exported.
        return new AccessControlConfiguration();
    }
    protected void getPanelConfiguration(Configuration config) {
        final AccessControlConfiguration acl = (AccessControlConfiguration) config;
        acl.setIpRanges(aclTableModel.getRows());
    }
    protected void setPanelConfiguration(Configuration config) {
        final AccessControlConfiguration acl = (AccessControlConfiguration) config;
        // Gives the table the list returned by CollectionUtils.copy rather than the
        // configuration's own list object.
        aclTableModel.setRows(CollectionUtils.copy(acl.getIpRanges()));
    }
    protected void configurationUpdated() {
        // Runs after the rows are stored, so the proxy picks up the new access list.
        ctx.getProxyManager().reconfigure();
    }
}
