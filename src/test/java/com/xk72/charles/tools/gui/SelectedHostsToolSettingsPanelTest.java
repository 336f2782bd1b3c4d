/*
 * Checks that the settings panel for a tool limited to selected hosts enables its location table
 * only while the tool is on and "Only for selected locations" is chosen, and that the panel's
 * saved state survives a load into a second panel. Panel gives the abstract panel a concrete
 * configuration object, so what save() writes can be read back from its config field. The checks
 * run inside edt after settings() is called.
 */
package com.xk72.charles.tools.gui;

import static com.xk72.charles.tools.ToolSettingsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.lib.DefaultLocationMatch;
import com.xk72.charles.tools.lib.SelectedHostsToolConfiguration;
import com.xk72.net.Location;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class SelectedHostsToolSettingsPanelTest {
	/**
	 * Minimal concrete panel: getConfiguration returns the config field, which is how the test
	 * reads saved values after save().
	 */
	static class Panel extends SelectedHostsToolSettingsPanel {
		SelectedHostsToolConfiguration config = new SelectedHostsToolConfiguration();

		Panel() { super("Tool", null); }
		protected void afterModePanel() {}
		protected Configuration getConfiguration() { return config; }
		protected Configuration newConfiguration() { return null; }
		protected void configurationUpdated() {}
	}

	@Test
	void locationsOnlyForSelected() throws Exception {
		settings();
		var config = new SelectedHostsToolConfiguration();
		config.setToolEnabled(true);
		config.getLocations().add(new DefaultLocationMatch(Location.parse("a.com")));
		edt(() -> {
			Panel panel = new Panel(), loaded = new Panel();
			panel.setImportedConfiguration(config);
			JTable table = all(panel, JTable.class).get(0);
			AbstractButton enable = button(panel, "Enable Tool");
			// The imported configuration turns the tool on but never sets the selected-locations
			// choice, so the table starts disabled.
			assertFalse(table.isEnabled());
			button(panel, "Only for selected locations").doClick();
			assertTrue(table.isEnabled());
			// Turning the tool off disables the table even with selected locations chosen; the
			// second click turns it back on before saving.
			enable.doClick();
			assertFalse(table.isEnabled());
			enable.doClick();
			panel.save();
			// Loading one panel's saved configuration into a fresh panel and saving again checks
			// that both flags and the a.com pattern come through the round trip.
			loaded.setImportedConfiguration(panel.config);
			loaded.save();
			assertTrue(loaded.config.isToolEnabled() && loaded.config.isUseSelectedLocations());
			assertEquals(config.getLocations().getLocationPatterns(), loaded.config.getLocations().getLocationPatterns());
		});
	}
}
