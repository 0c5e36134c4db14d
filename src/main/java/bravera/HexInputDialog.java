package bravera;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog asking for one hexadecimal number. After setVisible(true) returns, accepted() tells
 * whether OK was pressed and getValue() gives the number.
 */
public class HexInputDialog extends JDialog implements ActionListener {
    protected HexField field = new HexField();
    protected JButton ok = new JButton("OK");
    protected JButton cancel = new JButton("Cancel");
    protected boolean accepted = false;

    public HexInputDialog(Component parent, String title, String message) {
	super(JOptionPane.getFrameForComponent(parent), title, true);

	JPanel panel = new JPanel(new BorderLayout(5, 5));
	panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	panel.add(new JLabel(message), BorderLayout.NORTH);
	panel.add(field, BorderLayout.CENTER);
	JPanel buttons = new JPanel();
	buttons.add(ok);
	buttons.add(cancel);
	panel.add(buttons, BorderLayout.SOUTH);
	getContentPane().add(panel);

	// Enter in the field counts as OK.
	field.addActionListener(this);
	ok.addActionListener(this);
	cancel.addActionListener(this);

	pack();
	setLocationRelativeTo(parent);
    }

    public void actionPerformed(ActionEvent e) {
	// Closing the window leaves accepted false, as Cancel does.
	accepted = (e.getSource() != cancel);
	dispose();
    }

    public boolean accepted() {
	return accepted;
    }

    /** Empty text gives 0. */
    public int getValue() {
	return field.getValue();
    }
}
