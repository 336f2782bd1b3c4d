package com.xk72.charles;

import com.xk72.charles.config.CharlesConfiguration;
import com.xk72.charles.tools.lib.CharlesTool;
import com.xk72.util.XmlSerializer;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the whole program shares: its texts, its settings and its proxies.
 */
public class CharlesContext {
    private static final Logger logger = Logger.getLogger("com.xk72.charles.CharlesContext");
    private static CharlesContext instance;

    private final ResourceBundle bundle = ResourceBundle.getBundle("com.xk72.charles.charles");
    private final ProxyManager proxyManager = new ProxyManager();
    private CharlesConfiguration configuration;
    private final List tools = new ArrayList();

    public static synchronized CharlesContext getInstance() {
        if (instance == null) {
            instance = new CharlesContext();
        }
        return instance;
    }

    public ResourceBundle getBundle() {
        return bundle;
    }

    public ProxyManager getProxyManager() {
        return proxyManager;
    }

    /**
     * Registers a running tool.
     */
    public synchronized void addTool(CharlesTool tool) {
        tools.add(tool);
    }

    /**
     * The running tool of the class, or null.
     */
    public synchronized CharlesTool getTool(Class toolClass) {
        for (Object tool : tools) {
            if (toolClass.isInstance(tool)) {
                return (CharlesTool) tool;
            }
        }
        return null;
    }

    public synchronized List getTools() {
        return new ArrayList(tools);
    }

    /**
     * The settings file: the system property charles.settings, else a file in the user's home.
     */
    static File getSettingsFile() {
        return new File(System.getProperty("charles.settings", new File(System.getProperty("user.home"), ".charles-settings.xml").getPath()));
    }

    /**
     * The settings, loaded from the settings file on first use; fresh ones when there is no file.
     */
    public synchronized CharlesConfiguration getConfiguration() {
        if (configuration == null) {
            File file = getSettingsFile();
            configuration = new CharlesConfiguration();
            if (file.exists()) {
                try {
                    configuration = (CharlesConfiguration) XmlSerializer.load(file);
                }
                catch (Exception e) {
                    error("Settings", "The settings could not be read from " + file + "; the defaults are used.", e);
                }
            }
            configuration.init();
        }
        return configuration;
    }

    /**
     * Forgets the settings, so the next use reads the settings file again.
     */
    synchronized void reload() {
        configuration = null;
    }

    public void saveConfig() {
        File file = getSettingsFile();
        try {
            XmlSerializer.save(file, getConfiguration());
        }
        catch (IOException e) {
            error("Settings", "The settings could not be saved to " + file + ".", e);
        }
    }

    public void error(String title, String message) {
        error(title, message, null);
    }

    /**
     * Logs the error and, unless there is no screen, shows it in an error dialog without waiting
     * for it to be closed.
     */
    public void error(final String title, String message, Throwable cause) {
        logger.log(Level.WARNING, title + ": " + message, cause);
        if (!GraphicsEnvironment.isHeadless()) {
            final String text = cause == null ? message : message + "\n" + cause;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }
}
