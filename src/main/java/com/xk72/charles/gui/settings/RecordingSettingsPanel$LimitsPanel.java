/*
 * Edits the recording history limits: an optional cap on the number of requests, switched on by a
 * checkbox, and a size limit in MB. The configuration encodes the checkbox as maxTransactions
 * greater than zero. setPanelConfiguration and getPanelConfiguration translate between that one
 * number and the checkbox plus its text field. preSave checks the text fields before the values
 * are read back.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.RecordingConfiguration;
import com.xk72.charles.gui.lib.EnableAwareJLabel;
import com.xk72.charles.gui.lib.ExtendedJOptionPane;
import com.xk72.charles.gui.lib.FormUtils;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

class RecordingSettingsPanel$LimitsPanel extends RecordingSettingsPanel$AbstractRecordingSettingsPanel {
    final JCheckBox cbLimit = new JCheckBox("Limit Recording History");
    private final JTextField fLimit = new JTextField(4);
    final JTextField fMaxTransactions = new JTextField(4);
    private final JLabel lMaxTransactions = new EnableAwareJLabel("Max Requests:", fMaxTransactions);

    public RecordingSettingsPanel$LimitsPanel(RecordingSettingsPanel panel) {
        super(panel, CharlesContext.getInstance().getBundle().getString("settings.recording.limits.name"));

        setHelp(CharlesContext.getInstance().getBundle().getString("settings.recording.limits.help"));
        cbLimit.addItemListener(new LimitToggleListener(this, panel));

        // The item listener reacts only to later changes. This line therefore sets the field's
        // enabled state to match the checkbox's starting state.
        fMaxTransactions.setEnabled(cbLimit.isSelected());

        setLayout(FormUtils.createPanelLayout());

        JPanel recordingHistoryPanel = new JPanel(new MigLayout("wrap,fill", "[label][fill,grow]"));
        recordingHistoryPanel.setBorder(new TitledBorder("Recording Limits"));
        recordingHistoryPanel.add(cbLimit, "span,align left");
        recordingHistoryPanel.add(lMaxTransactions, "gap indent");
        recordingHistoryPanel.add(fMaxTransactions);
        recordingHistoryPanel.add(new JLabel("Recording Size Limit (MB):"));
        recordingHistoryPanel.add(fLimit);
        add(recordingHistoryPanel);
    }

    public boolean preSave() throws SettingsException {
        if (cbLimit.isSelected()) {
            // An empty field is allowed and means no request cap. A value of 0 or below, such as
            // "0" or "-5", is rejected.
            if (fMaxTransactions.getText().length() > 0 && prefToInt("Max Requests", fMaxTransactions.getText()) <= 0) {
                throw new SettingsException("Max Requests", "Value must be empty or greater than 0.");
            }

            // Shown on every save with the limit on, and only after the Max Requests check passes.
            ExtendedJOptionPane.showMessageDialog(this, "A recording limit means that old requests will automatically be cleared from the session when the limit is reached. Please ensure that the limit is set high enough so that you do not unexpectedly lose data.", "Recording Limits", JOptionPane.INFORMATION_MESSAGE);
        }

        // The size field is checked whether or not the limit checkbox is ticked. The returned
        // number is not used.
        prefToInt("Recording Size Limit", fLimit.getText());
        return true;
    }

    protected void setPanelConfiguration(RecordingConfiguration cfg) {
        fLimit.setText(String.valueOf(cfg.getLimit()));
        // A stored maxTransactions of 500 gives a ticked box and "500". A stored value of 0 gives
        // an unticked box and an empty field.
        cbLimit.setSelected(cfg.getMaxTransactions() > 0);
        fMaxTransactions.setText(cfg.getMaxTransactions() > 0 ? String.valueOf(cfg.getMaxTransactions()) : "");
    }

    protected void getPanelConfiguration(RecordingConfiguration cfg) {
        cfg.setLimit(prefToIntSafe(fLimit.getText()));
        // An unticked box and an empty field both store 0, which setPanelConfiguration later reads
        // back as no limit.
        if (cbLimit.isSelected() && fMaxTransactions.getText().length() > 0) {
            cfg.setMaxTransactions(prefToIntSafe(fMaxTransactions.getText()));
        } else {
            cfg.setMaxTransactions(0);
        }
    }
}
