package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;
import com.xk72.charles.gui.lib.EditableTablePanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.util.CloneUtils;

import java.util.List;

import javax.swing.JCheckBox;

/**
 * Throttling on or off, the global throttle setting, and hosts with a setting of their own. The
 * hosts are edited as copies until save; save hands the new settings to the running proxies.
 */
public class ThrottleSettingsPanel extends SettingsPanel {
    private final JCheckBox cbEnabled = new JCheckBox("Enable Throttling");
    final ThrottleSettingForm globalConfig = new ThrottleSettingForm("Global Throttle Setting");
    private final ThrottleHostsTableModel hostsModel = new ThrottleHostsTableModel();
    /** the global setting preSave read from the fields, for save to store */
    private ThrottlingConfiguration$ThrottleSetting checked;

    public ThrottleSettingsPanel() {
        super("Throttling");
        setHelp(ctx.getBundle().getString("settings.throttling.help"));
        setLayout(FormUtils.createPanelLayout());
        add(cbEnabled);
        add(globalConfig);
        EditableTablePanel hosts = new EditableTablePanel(hostsModel);
        hosts.setFormPanel(new ThrottleSettingsPanel$ThrottleHostFormPanel(this, this));
        hosts.setTitle("Hosts");
        hosts.setBlurb(ctx.getBundle().getString("settings.throttling.hosts.blurb"));
        hosts.setPreferredHeight(100);
        add(hosts.getPanel());
    }

    protected void init() {
        ThrottlingConfiguration config = ctx.getConfiguration().getThrottlingConfiguration();
        cbEnabled.setSelected(config.isEnabled());
        globalConfig.setThrottleSetting(config.getGlobalThrottleSetting());
        hostsModel.setRows((List) CloneUtils.deepCopy(config.getHosts()));
    }

    public boolean preSave() throws SettingsException {
        checked = globalConfig.getThrottleSetting();
        return true;
    }

    public boolean save() {
        ThrottlingConfiguration config = ctx.getConfiguration().getThrottlingConfiguration();
        config.setEnabled(cbEnabled.isSelected());
        config.setGlobalThrottleSetting(checked);
        config.setHosts(hostsModel.getRows());
        ctx.getProxyManager().reconfigure();
        return true;
    }
}
