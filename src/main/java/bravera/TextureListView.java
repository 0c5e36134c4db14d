package bravera;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table of texture maps. Selecting blocks elsewhere highlights the textures they use, and this
 * list's own selection is passed on to every TextureSelectionListener.
 */
public class TextureListView extends ListView
    implements BlockSelectionListener, TableModelListener {

    /**
     * Listeners are called in the order they were added, and all of them get the same selected
     * array.
     */
    protected Vector textureSelectionListeners = new Vector();

    public TextureListView(String name) {
	super(name, "Name", null);
	initialize();
    }

    /**
     * The "" name is only a placeholder until setOptions reads NAME from the element.
     */
    public TextureListView(Element options) {
	super("", "-", null);
	initialize();
	setOptions(options);
    }

    protected void initialize() {
	// Disable the second and third entries of the popup menu
	menu.getComponent(1).setEnabled(false);
	menu.getComponent(2).setEnabled(false);

	// The TextureView is registered as a listener so it shows whatever rows this list has
	// selected.
	setDataView(new TextureView());
	addTextureSelectionListener((TextureView)dataView);

	jTable.setDefaultEditor(TextureMap.class, new TextureCellEditor());
	// Changes to the model call tableChanged, so every add or remove also sends out the selection
	// again.
	model.setEditable(true);

	// Listen for modifications to the list
	model.addTableModelListener(this);
    }

    // Restores the view's options from an XML element
    public void setOptions(Element data) {
	setName(data.getAttribute("NAME"));
    }

    // Stores the view's options in an XML element
    public Element getOptions(Document doc) {
	Element element = doc.createElement("TEXTURE_LIST_VIEW");
	element.setAttribute("NAME", viewName);
	return element;
    }

    public void addTextureSelectionListener(TextureSelectionListener listener) {
	textureSelectionListeners.add(listener);
    }

    protected void fireTexturesSelected() {
	Object[] selected = getSelectedValues();
	for (int i=0; i < textureSelectionListeners.size(); i++) {
	    ((TextureSelectionListener)(textureSelectionListeners.elementAt(i)))
		.texturesSelected(selected);
	}
    }

    // TableModelListener interface
    public void tableChanged(TableModelEvent e) {
	// When the texture map list is modified, broadcast the current
	// selection again so that the listeners can update.
	fireTexturesSelected();
    }

    // ListSelectionListener interface
    // Broadcast the list of selected objects
    public void valueChanged(ListSelectionEvent e) {
	// Skip the events fired during a drag-select and send only the final selection.
	if (e.getValueIsAdjusting()) return;

	fireTexturesSelected();
    }

    // BlockSelectionListener interface
    public void blocksSelected(Object[] selected) {
	// An empty block selection leaves the current texture selection as it is.
	if (selected.length < 1) return;

	// Clear current selection
	jTable.clearSelection();

	// Select all textures referenced by the first selected block
	Block block = (Block)selected[0];
	BlockAttributeList list = block.getAttributes();
	int listcount = model.getList().size();
	int scroll = -1;
	for (int i=0; i < list.size(); i++) {
	    BlockAttribute ba = list.attributeAt(i);
	    if (TextureAttribute.class.isInstance(ba)) {
		TextureMapRef texmapref = ((TextureAttribute)ba).ref;
		if (texmapref != null) {

		    // The stored index is a row in this table.
		    int index = texmapref.getIndex();
		    // An index of 0xffff is written to disk as 0, because TextureMapRef.write stores index
		    // + 1 and 0xffff + 1 wraps to 0 in a char. It has no row, so it is not selected; nor is
		    // an index past the last row.
		    if (index != 0xffff && index < listcount) {
			jTable.addRowSelectionInterval(index, index);
			// Remember only the first valid index, so the view scrolls to the first texture found.
			if (scroll == -1) scroll = index;
		    }
		}
	    }
	}

	// Scroll down to one of the selected Textures (arbitrarily,
	// the first)
	if (scroll != -1) {
	    tableScrollPane.getViewport().setViewPosition(
		jTable.getCellRect(scroll, 0, true).getLocation());
	}
    }

    // ListView is structured such that it is easy to add or remove rows from
    // a table. At its simplest, we can implement two methods, removeSelectedRows()
    // and addRow().

    protected void removeSelectedRows() {
	int[] selected = jTable.getSelectedRows();

	// The remove() method shifts all elements above an entry down when that entry
	// is removed, so remove a list of rows, you need to work backwards-- remove
	// the last entry first, then the second to last, and so on.

	for (int i = selected.length - 1; i >= 0; i--) {
	    model.getList().remove(selected[i]);
	}
	// The selection may name removed rows, and the notification below reaches tableChanged, which
	// sends the selection to listeners; so it is cleared first.
	jTable.clearSelection();
	model.fireTableDataChanged();
    }

    protected void addRow(int index) {
	// The index argument is not used. A map with an empty name, searched in Config.texturePath, is
	// always appended at the end.
	model.getList().add(new TextureMap("", Config.texturePath));
	model.fireTableDataChanged();
    }

    // Dragging is easy to implement -- just convert the list of selected rows
    // into an array of TextureMapRefs, which can be identified as the object's
    // type in drop() and acted upon.

    public Object drag() {
	int[] selected = jTable.getSelectedRows();
	TextureMapRef[] tmrefs = new TextureMapRef[selected.length];
	for (int i=0; i < selected.length; i++) {
	    // The row is cast to char, so only its low 16 bits are kept. Each ref points into this
	    // view's model list.
	    tmrefs[i] = new TextureMapRef((char)selected[i], (TextureList)model.getList());
	}
	return tmrefs;
    }

    public void drop(Object o) {
	// We don't accept any drops
    }
}
