package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * One screen of settings, such as a tab of a SettingsDialog. The dialog calls init() before showing
 * it; on OK it calls preSave(), which may refuse the values, and then save().
 */
public abstract class SettingsPanel extends JPanel {
    protected final CharlesContext ctx = CharlesContext.getInstance();
    private final String title;
    private String help;

    public SettingsPanel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * HTML help for the Help button; null when there is none.
     */
    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    /**
     * Fills the panel from the settings.
     */
    protected void init() {
    }

    /**
     * Checks the values before any panel saves; false keeps the dialog open without a message.
     */
    public boolean preSave() throws SettingsException {
        return true;
    }

    public abstract boolean save();

    /**
     * The number in the text, which is refused with a message naming the field when it is none.
     */
    protected static int prefToInt(String field, String text) throws SettingsException {
        try {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e) {
            throw new SettingsException(field, "Value must be a number.");
        }
    }

    /**
     * The number in the text, or 0 when it is none.
     */
    protected static int prefToIntSafe(String text) {
        try {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows the panel alone in a window; closing the window ends the program.
     */
    public void test() {
        init();
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new ExitOnCloseListener(this));
        frame.getContentPane().add(this);
        frame.pack();
        frame.setVisible(true);
    }
}
