/*
 * Form for one host row. setValue loads the host into the location field and the throttle fields,
 * using the provider's setting when the host has none. Saving takes two steps: preSave parses the
 * throttle fields into checked and may throw. save then writes the location and that setting into
 * the same host object.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration$ThrottleHost;
import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;
import com.xk72.charles.gui.lib.AbstractSettingsFormPanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationField;

import java.awt.Component;

/**
 * Edits one host's throttle setting. A host without a setting starts from the global one.
 */
public class ThrottleSettingsPanel$ThrottleHostFormPanel extends AbstractSettingsFormPanel {
    final ThrottleSettingsPanel owner;
    private final ThrottleSettingsPanel$ThrottleSettingProvider provider;
    private final LocationField location = new LocationField("Host", false, false);
    private final ThrottleSettingForm setting = new ThrottleSettingForm("Throttle Setting");
    private ThrottlingConfiguration$ThrottleHost value;
    /** the setting preSave read from the fields, for save to store */
    private ThrottlingConfiguration$ThrottleSetting checked;

    public ThrottleSettingsPanel$ThrottleHostFormPanel(ThrottleSettingsPanel owner, Component parent) {
        super("Edit Throttle Host", parent);
        this.owner = owner;
        // The provider is built from this form and the owner panel. It supplies the setting shown
        // for a host without one.
        provider = new GlobalThrottleSettingProvider(this, owner);
        setLayout(FormUtils.createFormLayout(null, false, false));
        add(location.getComponent());
        add(setting);
    }

    public void setValue(Object value) {
        this.value = (ThrottlingConfiguration$ThrottleHost) value;
        location.setValue(this.value.getLocation());
        // A row from newRow has no setting, so it shows the global values. After save it holds its
        // own setting with those numbers.
        setting.setThrottleSetting(this.value.getThrottleSetting() != null ? this.value.getThrottleSetting() : provider.getThrottle());
    }

    public Object getValue() {
        return value;
    }

    public boolean preSave() throws SettingsException {
        checked = setting.getThrottleSetting();
        return true;
    }

    public boolean save() {
        value.setLocation(location.getValue());
        // checked is set only in preSave, so save relies on a preSave that returned without
        // throwing.
        value.setThrottleSetting(checked);
        return true;
    }
}
