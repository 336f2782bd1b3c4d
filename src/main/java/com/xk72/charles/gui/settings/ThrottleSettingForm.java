/*
 * Panel of two text fields for one throttle setting, laid out in a two-column MigLayout under a
 * titled border. setThrottleSetting writes a setting's numbers into the fields. getThrottleSetting
 * parses them back into a new setting object.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;
import com.xk72.charles.gui.lib.FormUtils;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The fields of a throttle setting: bandwidth and latency.
 */
class ThrottleSettingForm extends JPanel {
    private final JTextField bandwidth = new JTextField(8);
    private final JTextField latency = new JTextField(8);

    ThrottleSettingForm(String title) {
        // "wrap 2" starts a new row after every second component, so each label sits beside the
        // field added after it.
        super(new MigLayout("wrap 2", "[label][fill]"));
        add(new JLabel("Bandwidth (kbps):"));
        add(bandwidth);
        add(new JLabel("Latency (ms):"));
        add(latency);
        setBorder(FormUtils.createTitledBorder(title));
    }

    void setThrottleSetting(ThrottlingConfiguration$ThrottleSetting setting) {
        bandwidth.setText(String.valueOf(setting.getBandwidth()));
        latency.setText(String.valueOf(setting.getLatency()));
    }

    /**
     * A new setting from the fields; a value that is no number is refused.
     */
    ThrottlingConfiguration$ThrottleSetting getThrottleSetting() throws SettingsException {
        ThrottlingConfiguration$ThrottleSetting setting = new ThrottlingConfiguration$ThrottleSetting();
        // Bandwidth is parsed before latency, so when both are bad the error names Bandwidth.
        // Surrounding spaces are trimmed before parsing.
        setting.setBandwidth(SettingsPanel.prefToInt("Bandwidth", bandwidth.getText()));
        setting.setLatency(SettingsPanel.prefToInt("Latency", latency.getText()));
        return setting;
    }
}
