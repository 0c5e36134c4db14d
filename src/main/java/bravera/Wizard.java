package bravera;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog that shows its WizardSteps one at a time, with Previous, Next, Finish and Cancel buttons.
 * Leaving a step calls its next() or prev(). Finish calls finish() and then close(); Cancel and
 * closing the window call close(); in every case the dialog is then disposed.
 */
public class Wizard extends JDialog implements ActionListener {
	protected Vector steps=new Vector();
	protected int currentStep=-1;

	protected CardLayout cards=new CardLayout();
	protected JPanel stepPanel=new JPanel(cards);

	protected JButton previousButton=new JButton("< Previous");
	protected JButton nextButton=new JButton("Next >");
	protected JButton finishButton=new JButton("Finish");
	protected JButton cancelButton=new JButton("Cancel");

	public Wizard(Frame owner,String title) {
		super(owner,title,false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(stepPanel,BorderLayout.CENTER);

		// Closing the window is handled like Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
				dispose();
			}
		});
	}

	public void addStep(WizardStep step) {
		// The step's index in steps is also its card name.
		stepPanel.add(step,Integer.toString(steps.size()));
		steps.add(step);
	}

	public WizardStep stepAt(int index) {
		return (WizardStep)steps.elementAt(index);
	}

	/**
	 * Adds the row of navigation buttons below the steps.
	 */
	public void addNavigation() {
		JPanel navigation=new JPanel(new FlowLayout(FlowLayout.RIGHT));

		previousButton.setActionCommand("previous");
		nextButton.setActionCommand("next");
		finishButton.setActionCommand("finish");
		cancelButton.setActionCommand("cancel");

		previousButton.addActionListener(this);
		nextButton.addActionListener(this);
		finishButton.addActionListener(this);
		cancelButton.addActionListener(this);

		navigation.add(previousButton);
		navigation.add(nextButton);
		navigation.add(finishButton);
		navigation.add(cancelButton);

		getContentPane().add(navigation,BorderLayout.SOUTH);
	}

	/**
	 * Sizes the dialog to its contents; the CardLayout makes room for the largest step.
	 */
	public void setSize() {
		pack();
	}

	/**
	 * Shows step index and enables Previous and Next only where there is a step to go to.
	 */
	public void setCurrentStep(int index) {
		currentStep=index;
		cards.show(stepPanel,Integer.toString(index));
		previousButton.setEnabled(index>0);
		nextButton.setEnabled(index<steps.size()-1);
	}

	public void actionPerformed(ActionEvent e) {
		String command=e.getActionCommand();
		if("previous".equals(command)) {
			if(currentStep>0) {
				stepAt(currentStep).prev();
				setCurrentStep(currentStep-1);
			}
		} else if("next".equals(command)) {
			if(currentStep<steps.size()-1) {
				stepAt(currentStep).next();
				setCurrentStep(currentStep+1);
			}
		} else if("finish".equals(command)) {
			finish();
			close();
			dispose();
		} else if("cancel".equals(command)) {
			close();
			dispose();
		}
	}

	/**
	 * Called by Finish before close(). Subclasses do their final work here.
	 */
	protected void finish() {
	}

	/**
	 * Called whenever the wizard goes away: after finish(), on Cancel and on closing the window.
	 */
	protected void close() {
	}
}
