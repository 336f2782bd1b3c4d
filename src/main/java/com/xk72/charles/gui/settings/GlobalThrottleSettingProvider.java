/*
 * Supplies the throttle setting of the global configuration reached through the host form panel's
 * owner. If reading it throws SettingsException, a new default ThrottleSetting is returned
 * instead, so callers do not see that exception.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;

final class GlobalThrottleSettingProvider implements ThrottleSettingsPanel$ThrottleSettingProvider {
    private ThrottleSettingsPanel panel;
    private ThrottleSettingsPanel$ThrottleHostFormPanel hostPanel;

    GlobalThrottleSettingProvider(ThrottleSettingsPanel$ThrottleHostFormPanel hostPanel, ThrottleSettingsPanel settingsPanel) {
        this.hostPanel = hostPanel;
    }

    @Override
    public final ThrottlingConfiguration$ThrottleSetting getThrottle() {
        try {
            return this.hostPanel.owner.globalConfig.getThrottleSetting();
        } catch (SettingsException e) {
            return new ThrottlingConfiguration$ThrottleSetting();
        }
    }
}
