package bravera;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One page of a Wizard: its icon on the left, its title on top and the content panel that the
 * subclass fills. The wizard calls next() or prev() when the user leaves the step forward or back.
 */
public abstract class WizardStep extends JPanel {
	protected JLabel titleLabel=new JLabel();
	protected JLabel iconLabel=new JLabel();
	protected JPanel content=new JPanel();

	public WizardStep(String title,Icon icon) {
		setLayout(new BorderLayout(8,8));
		setBorder(BorderFactory.createEmptyBorder(8,8,8,8));

		titleLabel.setText(title);
		iconLabel.setVerticalAlignment(JLabel.TOP);
		setIcon(icon);

		add(titleLabel,BorderLayout.NORTH);
		add(iconLabel,BorderLayout.WEST);
		add(content,BorderLayout.CENTER);
	}

	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}

	/**
	 * Called when the user leaves this step with Next.
	 */
	public abstract void next();

	/**
	 * Called when the user leaves this step with Previous.
	 */
	public abstract void prev();
}
