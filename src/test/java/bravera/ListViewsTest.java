package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

import org.junit.Test;

/** The list views' add and remove rules, Find blocks, and the drop path of drag and drop. Needs a display. */
public class ListViewsTest {

    /** "Add after" inserts below the last selected row and shifts connections; removing every row drops the BlockView. */
    @Test
    public void blockListAddsAfterSelectionAndDropsBlockViewWhenEmptied() {
	BlockList list = new BlockList();
	list.add(new Block());
	list.add(new Block());
	Block second = list.blockAt(1);
	list.blockAt(0).addVertex(new PerimeterVertex((char) 0, (char) 1));
	BlockListView view = new BlockListView("Blocks");
	view.setList(list);

	view.jTable.setRowSelectionInterval(0, 0);
	assertTrue(view.getDataView() instanceof BlockView);
	view.actionPerformed(new ActionEvent(view, 0, "Add after"));
	assertEquals(3, list.size());
	assertSame(second, list.blockAt(2));
	assertEquals(2, list.blockAt(0).getPerimeter().perimeterAt(0).getConnectingBlock());
	// A moved block keeps the connections that name it.
	list.move(2, 0, true);
	assertSame(second, list.blockAt(0));
	assertEquals(0, list.blockAt(1).getPerimeter().perimeterAt(0).getConnectingBlock());

	view.jTable.selectAll();
	view.actionPerformed(new ActionEvent(view, 0, "Remove"));
	assertEquals(0, list.size());
	assertNull(view.getDataView());
	assertTrue(view.blockSelectionListeners.isEmpty());
    }

    /** Removing the last row, or a shorter list replacing the old one, drops the selection past its end. */
    @Test
    public void settingAShorterListDropsTheSelection() {
	TextureList textures = new TextureList();
	for (int i = 0; i < 3; i++)
	    textures.add(new TextureMap());
	TextureListView view = new TextureListView("Textures");
	view.setList(textures);
	view.jTable.setRowSelectionInterval(2, 2);
	view.actionPerformed(new ActionEvent(view, 0, "Remove"));
	assertEquals(2, view.jTable.getRowCount());
	view.jTable.setRowSelectionInterval(1, 1);
	view.setList(new TextureList());
	assertEquals(0, view.getSelectedIndices().length);

	// A block naming a texture past the last row selects the ones that are there.
	view.setList(textures);
	Block block = new Block();
	TextureAttribute past = new TextureAttribute();
	past.ref = new TextureMapRef(5, textures);
	TextureAttribute first = new TextureAttribute();
	first.ref = new TextureMapRef(1, textures);
	block.addAttribute(past);
	block.addAttribute(first);
	view.blocksSelected(new Object[] {block});
	assertArrayEquals(new int[] {1}, view.getSelectedIndices());
    }

    /** A negative height typed in the height list is kept; a row added to the enabled walls saves. */
    @Test
    public void heightAndWallRowsKeepTheirTypes() throws Exception {
	HeightList heights = new HeightList();
	heights.add(new Height(1));
	HeightListView view = new HeightListView("Heights");
	view.setList(heights);
	view.jTable.editCellAt(0, 1);
	((javax.swing.JTextField) view.jTable.getEditorComponent()).setText("-6.25");
	view.jTable.getCellEditor().stopCellEditing();
	assertEquals(-6.25f, heights.heightAt(0).getHeight(), 0);
	// Text left blank is refused and the editor stays.
	view.jTable.editCellAt(0, 1);
	((javax.swing.JTextField) view.jTable.getEditorComponent()).setText("");
	assertFalse(view.jTable.getCellEditor().stopCellEditing());
	assertTrue(view.jTable.isEditing());

	Attribute0048 attribute = new Attribute0048();
	BoolListView walls = new BoolListView("Enabled walls");
	walls.setList(attribute.walls);
	walls.actionPerformed(new ActionEvent(walls, 0, "Add last"));
	attribute.write(new java.io.ByteArrayOutputStream());
    }

    /** An attribute added by its hex ID gets its view; a removal takes the row's view with it. */
    @Test
    public void attributeListAddsByHexIdAndKeepsViewsInStep() {
	BlockAttributeList attributes = new BlockAttributeList();
	attributes.add(new Attribute0024());
	attributes.add(new Attribute0060());
	BlockAttributeListView view = new BlockAttributeListView("Attributes");
	view.setList(attributes);
	assertTrue(view.dataViews.elementAt(0) instanceof VertexListAttributeView);

	// Answers the modal HexInputDialog once it shows.
	Timer answer = new Timer(50, e -> {
	    for (Window w : Window.getWindows())
		if (w instanceof HexInputDialog && w.isShowing()) {
		    ((HexInputDialog) w).field.setText("30");
		    ((HexInputDialog) w).ok.doClick();
		}
	});
	answer.start();
	view.jTable.setRowSelectionInterval(1, 1);
	view.actionPerformed(new ActionEvent(view, 0, "Add before"));
	answer.stop();
	assertEquals(3, attributes.size());
	assertEquals(0x30, attributes.attributeAt(1).getID());

	view.jTable.setRowSelectionInterval(0, 0);
	view.actionPerformed(new ActionEvent(view, 0, "Remove"));
	view.jTable.setRowSelectionInterval(0, 0);
	assertTrue(view.getDataView() instanceof Attribute0030View);

	// The facade bound's shade is shown in hex, as it is read back.
	Attribute003c bound = new Attribute003c();
	bound.shade = 16;
	bound.top = new HeightRef((char) 0);
	attributes.add(0, bound);
	view.setList(attributes);
	view.jTable.setRowSelectionInterval(0, 0);
	((Attribute003cView) view.getDataView()).shade.postActionEvent();
	assertEquals(16, bound.shade);
    }

    /** A table column whose first row is null is drawn as plain objects. */
    @Test
    public void tableViewRendersAColumnWithANullFirstRow() {
	TableView view = new TableView("Table");
	java.util.Vector column = new java.util.Vector();
	column.add(null);
	column.add("a");
	view.addColumn("Values", column);
	assertNotNull(view.jTable.getCellRenderer(0, 1));
    }

    /** Find selects every block holding the ID; an ID none holds is reported and the selection kept. */
    @Test
    public void blockSearchSelectsBlocksHoldingTheAttribute() {
	BlockList list = new BlockList();
	for (int i = 0; i < 3; i++) list.add(new Block());
	list.blockAt(0).addAttribute(new Attribute0030());
	list.blockAt(2).addAttribute(new Attribute0024());
	list.blockAt(2).addAttribute(new Attribute0030());
	BlockListView view = new BlockListView("Blocks");
	view.setList(list);
	// A later view has a search of its own.
	new BlockListView("Other").setList(new BlockList());
	BlockSearch search = view.blockSearch;

	search.idField.setText("30");
	search.findButton.doClick();
	assertArrayEquals(new int[] {0, 2}, view.getSelectedIndices());

	search.idField.setText("31");
	search.findButton.doClick();
	assertArrayEquals(new int[] {0, 2}, view.getSelectedIndices());
	assertEquals("No block holds attribute 31.", search.result.getText());
    }

    /** Vertex rows dragged onto a perimeter reach PerimeterListView.drop through DNDComponent and go in at the drop row. */
    @Test
    public void droppedVertexRowsAreInsertedIntoThePerimeter() {
	VertexList vertices = new VertexList();
	for (int i = 0; i < 3; i++) vertices.add(new Vertex3D());
	VertexListView source = new VertexListView("Vertices");
	source.setList(vertices);
	source.jTable.setRowSelectionInterval(1, 2);
	final Object dragged = source.drag();

	PerimeterList perimeter = new PerimeterList();
	perimeter.add(new PerimeterVertex((char) 7, (char) 0));
	perimeter.add(new PerimeterVertex((char) 8, (char) 1));
	PerimeterListView target = new PerimeterListView("Perimeter");
	target.setList(perimeter);

	// A real event on the target's drop context; only the transferable, which a peer would give, is supplied here.
	Point onRow1 = new Point(1, target.jTable.getRowHeight() + 1);
	DropTargetDropEvent drop = new DropTargetDropEvent(target.dndComponent.dropTarget.getDropTargetContext(),
							   onRow1, DNDComponent.LINK, DNDComponent.LINK) {
		public Transferable getTransferable() {
		    return new SimpleTransferable(dragged);
		}
	    };
	target.dndComponent.drop(drop);

	assertEquals(4, perimeter.size());
	assertEquals(1, perimeter.perimeterAt(1).getIndex());
	assertEquals(2, perimeter.perimeterAt(2).getIndex());
	assertEquals(0xFFFF, perimeter.perimeterAt(2).getConnectingBlock());
	assertEquals(8, perimeter.perimeterAt(3).getIndex());
    }

    /** A press on a multiple selection keeps it for the drag; a click without a drag then selects the row alone. */
    @Test
    public void pressOnSelectedRowsKeepsThemForTheDrag() {
	VertexList vertices = new VertexList();
	for (int i = 0; i < 3; i++) vertices.add(new Vertex3D());
	VertexListView view = new VertexListView("Vertices");
	view.setList(vertices);
	ExtendedJTable table = view.jTable;
	table.setRowSelectionInterval(1, 2);

	int y = table.getRowHeight() * 2 + 1;
	table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, y, 1, false, MouseEvent.BUTTON1));
	assertEquals(2, ((VertexRef[]) view.drag()).length);
	table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, y, 1, false, MouseEvent.BUTTON1));
	assertArrayEquals(new int[] {2}, table.getSelectedRows());
    }
}
