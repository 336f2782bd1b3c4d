// Stands in for org.bounce.text.LineNumberMargin of the bounce library, which no registry serves:
// a margin beside a text component that shows the number of each of its lines, made to be the row
// header of the scroll pane around the component.
package org.bounce.text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class LineNumberMargin extends JComponent implements DocumentListener {
	private static final int GAP = 4;
	private final JTextComponent editor;

	public LineNumberMargin(JTextComponent editor) {
		this.editor = editor;
		setFont(editor.getFont());
		setForeground(Color.GRAY);
		editor.getDocument().addDocumentListener(this);
		// A new document (setText on some editor kits, setDocument) is followed as well.
		editor.addPropertyChangeListener("document", e -> {
			if (e.getOldValue() != null)
				((Document) e.getOldValue()).removeDocumentListener(this);
			editor.getDocument().addDocumentListener(this);
			changed();
		});
	}

	private Element lines() {
		return editor.getDocument().getDefaultRootElement();
	}

	// As wide as the highest number, as high as the editor.
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		int width = fm.stringWidth(String.valueOf(lines().getElementCount())) + 2 * GAP;
		return new Dimension(width, editor.getPreferredSize().height);
	}

	protected void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setFont(getFont());
		g.setColor(getForeground());
		Element root = lines();
		for (int i = 0; i < root.getElementCount(); i++) {
			try {
				Rectangle2D r = editor.modelToView2D(root.getElement(i).getStartOffset());
				if (r == null || r.getY() > clip.y + clip.height)
					break;
				if (r.getY() + r.getHeight() < clip.y)
					continue;
				String n = String.valueOf(i + 1);
				int y = (int) (r.getY() + r.getHeight()) - fm.getDescent();
				g.drawString(n, getWidth() - GAP - fm.stringWidth(n), y);
			}
			catch (BadLocationException e) {
				break;
			}
		}
	}

	private void changed() {
		revalidate();
		repaint();
	}

	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	public void changedUpdate(DocumentEvent e) {
		changed();
	}
}
