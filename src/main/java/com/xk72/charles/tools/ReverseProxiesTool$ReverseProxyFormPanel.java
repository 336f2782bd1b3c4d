/*
 * Moves one rule between its text fields and a ReverseProxy object. setValue copies the rule into
 * the fields. preSave checks the text and throws a SettingsException that names the bad field.
 * save writes the trimmed values back into the same object. save parses the ports without any
 * checks, so it relies on preSave having passed first.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AbstractSettingsFormPanel;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.settings.SettingsException;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog form for one reverse proxy rule. The local port and remote host are required; an empty
 * local address means all addresses and an empty remote port the default.
 */
class ReverseProxiesTool$ReverseProxyFormPanel extends AbstractSettingsFormPanel
{
	final JCheckBox enabled = new JCheckBox("Enabled"); //$NON-NLS-1$
	final JTextField sourceAddress = new JTextField(20);
	final JTextField sourcePort = new JTextField(6);
	final JTextField destHost = new JTextField(30);
	final JTextField destPort = new JTextField(6);
	final JCheckBox rewriteRedirects = new JCheckBox("Rewrite redirects"); //$NON-NLS-1$
	final JCheckBox preserveHostHeader = new JCheckBox("Preserve Host header"); //$NON-NLS-1$
	/**
	 * The rule being edited; it must be set by setValue before save, which writes into it.
	 */
	private ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy value;


	public ReverseProxiesTool$ReverseProxyFormPanel(Component owner)
	{
		super("Edit Reverse Proxy", owner); //$NON-NLS-1$
		this.setHelp(this.ctx.getBundle().getString("tools.ReverseProxies.editor.help")); //$NON-NLS-1$
		// Two columns, labels then fields; components added with span take a whole row.
		this.setLayout(new MigLayout("wrap 2", "[label][fill,grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		this.add(this.enabled, "span"); //$NON-NLS-1$
		this.add(new JLabel("Local Address:")); //$NON-NLS-1$
		this.add(this.sourceAddress);
		this.add(new JLabel("Local Port:")); //$NON-NLS-1$
		this.add(this.sourcePort, "growx 0"); //$NON-NLS-1$
		this.add(new JLabel("Remote Host:")); //$NON-NLS-1$
		this.add(this.destHost);
		this.add(new JLabel("Remote Port:")); //$NON-NLS-1$
		this.add(this.destPort, "growx 0"); //$NON-NLS-1$
		this.add(this.rewriteRedirects, "span"); //$NON-NLS-1$
		this.add(this.preserveHostHeader, "span"); //$NON-NLS-1$
		this.add(FormUtils.createInlineBlurb(this.ctx.getBundle().getString("tools.ReverseProxies.editor.blurb")), "span,growx"); //$NON-NLS-1$ //$NON-NLS-2$
	}


	/**
	 * A null address or host shows as an empty field through setText, and an unset port as empty
	 * text.
	 */
	public void setValue(Object value)
	{
		this.value = (ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy) value;
		this.enabled.setSelected(this.value.isEnabled());
		this.sourceAddress.setText(this.value.getSourceAddress());
		this.sourcePort.setText(this.value.getSourcePort() != null ? this.value.getSourcePort().toString() : ""); //$NON-NLS-1$
		this.destHost.setText(this.value.getDestHost());
		this.destPort.setText(this.value.getDestPort() != null ? this.value.getDestPort().toString() : ""); //$NON-NLS-1$
		this.rewriteRedirects.setSelected(this.value.isRewriteRedirects());
		this.preserveHostHeader.setSelected(this.value.isPreserveHostHeader());
	}


	/**
	 * The same object that was passed to setValue; save changes it in place.
	 */
	public ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy getValue()
	{
		return this.value;
	}


	/**
	 * Local Port is always passed to prefToInt, and Remote Port only when it has non-blank text. A
	 * blank Remote Host throws a SettingsException naming that field; otherwise the result is
	 * true.
	 */
	@Override
	public boolean preSave() throws SettingsException
	{
		prefToInt("Local Port", this.sourcePort.getText()); //$NON-NLS-1$
		if (this.destHost.getText().trim().length() == 0)
		{
			throw new SettingsException("Remote Host", "You must enter the host to forward to."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (this.destPort.getText().trim().length() > 0)
		{
			prefToInt("Remote Port", this.destPort.getText()); //$NON-NLS-1$
		}
		return true;
	}


	/**
	 * Writes the fields into the rule given to setValue.
	 */
	@Override
	public boolean save()
	{
		// A blank local address is stored as null, meaning all addresses. A blank remote port is
		// also stored as null, which getDestPortOrDefault reads as 80.
		final String address = this.sourceAddress.getText().trim();
		final String port = this.destPort.getText().trim();
		this.value.setEnabled(this.enabled.isSelected());
		this.value.setSourceAddress(address.length() > 0 ? address : null);
		// Parsed with no check here, so save must follow a successful preSave; for example "8080 "
		// is trimmed and stored as 8080.
		this.value.setSourcePort(Integer.valueOf(this.sourcePort.getText().trim()));
		this.value.setDestHost(this.destHost.getText().trim());
		this.value.setDestPort(port.length() > 0 ? Integer.valueOf(port) : null);
		this.value.setRewriteRedirects(this.rewriteRedirects.isSelected());
		this.value.setPreserveHostHeader(this.preserveHostHeader.isSelected());
		return true;
	}
}
