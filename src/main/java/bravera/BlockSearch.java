package bravera;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog that selects, in its BlockListView, every block holding an attribute with a given ID.
 * The attribute names are listed beside the field for reference.
 */
public class BlockSearch extends JDialog implements ActionListener {
    protected BlockListView blockListView;

    protected HexField idField = new HexField();
    protected JButton findButton = new JButton("Find");
    /** Says how many blocks were found, or that none was. */
    protected JLabel result = new JLabel(" ");

    public BlockSearch(BlockListView view) {
	super(Config.mainWindow, "Find blocks", false);
	blockListView = view;

	JPanel search = new JPanel(new GridLayout(0, 1, 5, 5));
	search.add(new JLabel("Attribute ID (hex):"));
	search.add(idField);
	search.add(findButton);
	search.add(result);
	JPanel west = new JPanel(new BorderLayout());
	west.add(search, BorderLayout.NORTH);
	west.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	JTextArea names = new JTextArea(BlockAttribute.getAttributeNames(), 15, 25);
	names.setEditable(false);

	getContentPane().add(west, BorderLayout.WEST);
	getContentPane().add(new JScrollPane(names), BorderLayout.CENTER);

	// Enter in the field finds as well.
	idField.addActionListener(this);
	findButton.addActionListener(this);
	pack();
    }

    public void actionPerformed(ActionEvent e) {
	find(idField.getValue());
    }

    /**
     * Compares with BlockAttribute.getID, which never holds the last-attribute bit 0x80.
     */
    protected void find(int id) {
	Vector found = new Vector();
	Vector blocks = blockListView.getList();

	for (int i = 0; blocks != null && i < blocks.size(); i++) {
	    BlockAttributeList attributes = ((Block) blocks.elementAt(i)).getAttributes();
	    for (int j = 0; j < attributes.size(); j++) {
		if (attributes.attributeAt(j).getID() == id) {
		    found.add(blocks.elementAt(i));
		    break;
		}
	    }
	}

	String hex = Integer.toHexString(id);
	// When none is found the list's selection is left as it was.
	if (found.size() == 0) {
	    result.setText("No block holds attribute " + hex + ".");
	} else {
	    blockListView.select(found.toArray());
	    result.setText("Blocks with attribute " + hex + ": " + found.size());
	}
    }
}
