package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;

/**
 * Gives the throttle setting a new host starts from.
 */
public interface ThrottleSettingsPanel$ThrottleSettingProvider {
    ThrottlingConfiguration$ThrottleSetting getThrottle();
}
