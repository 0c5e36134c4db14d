/*
 * A modeless dialog with a note line above a progress bar. Callers set the range, update the
 * progress and note as work goes on, and open and close the dialog themselves.
 */
package bravera;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A small window with a progress bar and a note, shown while a file is read or written.
 */
public class ProgressWindow extends JDialog {
    protected JProgressBar bar = new JProgressBar();
    /**
     * A single space keeps the label's height while no note has been set.
     */
    protected JLabel note = new JLabel(" ");

    public ProgressWindow(Frame owner, String title) {
	// False makes the dialog modeless, so opening it does not block the caller.
	super(owner, title, false);
	JPanel panel = new JPanel(new BorderLayout(4, 4));
	panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	panel.add(note, BorderLayout.NORTH);
	panel.add(bar, BorderLayout.CENTER);
	getContentPane().add(panel);
	setSize(300, 90);
	setLocationRelativeTo(owner);
    }

    public void setMinimum(int min) {
	bar.setMinimum(min);
    }

    public void setMaximum(int max) {
	bar.setMaximum(max);
    }

    public void setProgress(int value) {
	bar.setValue(value);
    }

    public void setNote(String text) {
	note.setText(text);
    }

    public void open() {
	setVisible(true);
    }

    public void close() {
	dispose();
    }
}
