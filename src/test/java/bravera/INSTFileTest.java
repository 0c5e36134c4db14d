/*
 * Builds a two-component INST file byte by byte, opens it, edits it through INSTComponentListView
 * and its INSTComponentView, then saves, rereads and checks what was stored. A stored block of 3
 * reads back as block ID 2 and a stored 0 as -1. Type 0x80 gives a simple component and 0x00 a
 * coordinate-system one. Saving and rereading are also checked to leave the count of open file
 * descriptors unchanged.
 */
package bravera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class INSTFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One component header: block ID + 1, unknown, type | name length + 1, name, 0. */
    static void header(ByteBuffer b, int storedBlock, int type, String name) {
	// The type shares one byte with the name length plus one, so "tree" gets 0x80 | 5. The unknown
	// field is written as 7 here, and the reread expects that 7 to survive the save.
	b.putShort((short) storedBlock).putShort((short) 7).put((byte) (type | (name.length() + 1)));
	b.put(name.getBytes()).put((byte) 0);
    }

    /** Opens a file with both component kinds, edits it in the INST list view, saves and reopens. */
    @Test
    public void openEditDuplicateSaveReopen() throws Exception {
	ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
	header(b, 3, 0x80, "tree");
	b.putFloat(1f).putFloat(0f).putFloat(5f).putFloat(6f).putFloat(7f);
	header(b, 0, 0x00, "sign");
	// Twelve floats 0 to 11. The reread finds 9 in the origin's x and 4 in the y axis's y, so the
	// origin is the last three and the y axis the second three.
	for (int i = 0; i < 12; i++)
	    b.putFloat(i);
	File file = tmp.newFile("city.inst");
	try (FileOutputStream out = new FileOutputStream(file)) {
	    out.write(b.array(), 0, b.position());
	}

	INSTFile inst = new INSTFile(file.getPath(), null);
	INSTList list = inst.getComponents();
	assertEquals(2, list.size());
	INSTSimpleComponent simple = (INSTSimpleComponent) list.componentAt(0);
	INSTCoordinateSystemComponent coord = (INSTCoordinateSystemComponent) list.componentAt(1);
	assertEquals(2, simple.getBlockID());
	assertEquals(-1, coord.getBlockID());
	assertEquals("sign", coord.getPKGName());
	assertEquals(9f, coord.getOrigo().x, 0f);

	INSTComponentListView listView = new INSTComponentListView("INST");
	listView.setList(list);
	assertTrue(listView.jTable.isCellEditable(0, 1));
	INSTComponentView view = (INSTComponentView) listView.getDataView();
	view.setINSTComponent(simple);
	view.s_pkg.setText("bush");
	view.s_pkg.postActionEvent();
	view.s_origin.setText("1, 2, 3");
	view.s_origin.postActionEvent();
	view.scale.setText("2");
	view.angle.setText("90");
	view.angle.postActionEvent();
	view.setINSTComponent(coord);
	view.c_origin.setText("4, 5, 6");
	view.c_origin.postActionEvent();
	listView.jTable.setRowSelectionInterval(0, 0);
	listView.duplicateSelected();
	list.add(new INSTSimpleComponent());
	listView.jTable.editCellAt(1, 1);
	assertTrue(listView.jTable.getCellEditor().stopCellEditing());
	// Saving and reading leave no file open.
	int open = new File("/proc/self/fd").list().length;
	inst.write(file.getPath());

	INSTList reread = new INSTFile(file.getPath(), null).getComponents();
	assertEquals(open, new File("/proc/self/fd").list().length);
	assertEquals(4, reread.size());
	assertEquals("", reread.componentAt(3).getPKGName());
	// Index 0 is the edited original and index 2 its duplicate, which sits after the coordinate
	// component. Both carry every edit, including the angle typed as 90 and read back as pi/2.
	for (int i = 0; i < 3; i += 2) {
	    INSTSimpleComponent s = (INSTSimpleComponent) reread.componentAt(i);
	    assertEquals("bush", s.getPKGName());
	    assertEquals(2, s.getBlockID());
	    assertEquals(7, s.getUnknown());
	    assertEquals(3f, s.getOrigo().z, 0f);
	    assertEquals(2f, s.getScale(), 1e-5f);
	    assertEquals(Math.PI / 2, s.getAngle(), 1e-5);
	}
	INSTCoordinateSystemComponent c = (INSTCoordinateSystemComponent) reread.componentAt(1);
	assertEquals(5f, c.getOrigo().y, 0f);
	assertEquals(4f, c.getYAxis().y, 0f);
    }
}
