package bravera;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal options dialog with one tab per option panel: File, Terrain, and one for each open list
 * view frame and terrain view. OK applies every tab and closes; Cancel only closes.
 */
public class OptionDialog extends JDialog implements ActionListener {
	/**
	 * The option panels, in tab order. File and Terrain are OptionTabs, the views ViewOptionPanels.
	 */
	protected Vector panels=new Vector();
	protected JTabbedPane tabs=new JTabbedPane();
	protected JButton okButton=new JButton("OK");
	protected JButton cancelButton=new JButton("Cancel");

	public OptionDialog(Frame owner) {
		super(owner,"Options",true);

		addTab(new FileOptionTab());
		addTab(new TerrainOptionTab(Config.getTerrain()));

		Vector[] listViews=new Vector[] {
			Config.blockListViews,
			Config.vertexListViews,
			Config.textureListViews,
			Config.heightListViews,
			Config.roadListViews,
			Config.instComponentListViews,
			Config.routeListViews,
			Config.pathsetListViews
		};
		for(int i=0; i<listViews.length; i++) {
			for(int j=0; j<listViews[i].size(); j++)
				addTab(ViewOptionPanel.getInstance(listViews[i].elementAt(j)));
		}
		for(int i=0; i<Config.terrainViews.size(); i++)
			addTab(ViewOptionPanel.getInstance(Config.terrainViews.elementAt(i)));

		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		JPanel buttons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(tabs,BorderLayout.CENTER);
		getContentPane().add(buttons,BorderLayout.SOUTH);
		pack();
	}

	protected void addTab(JPanel panel) {
		panels.add(panel);
		tabs.addTab(panel.toString(),panel);
	}

	public void actionPerformed(ActionEvent e) {
		if("ok".equals(e.getActionCommand()))
			apply();
		dispose();
	}

	/**
	 * Applies every tab. A number typed as text makes that tab's apply() throw part way, which
	 * leaves the rest of that tab unapplied; the other tabs are still applied.
	 */
	protected void apply() {
		for(int i=0; i<panels.size(); i++) {
			Object panel=panels.elementAt(i);
			try {
				if(panel instanceof OptionTab)
					((OptionTab)panel).apply();
				else
					((ViewOptionPanel)panel).apply();
			} catch(NumberFormatException ex) {
				System.err.println("Options \""+panel+"\" not fully applied: "+ex.getMessage());
			}
		}
	}
}
