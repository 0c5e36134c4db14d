/*
 * Builds a CAI1 file byte by byte with small writers that share the output buffer and a float
 * counter. It loads the file through BAIFile, checks route and intersection fields, then selects a
 * route in RouteListView. route records in centre and last the counter values that a correct read
 * must land on.
 */
package bravera.bai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

import bravera.CFloat;
import bravera.HexField;
import bravera.ULong;
import bravera.UShort;

/**
 * Writes a BAI file with two routes and an intersection, reads it back and shows a route.
 */
public class BAIFileTest {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    float next = 0; // every float written is the next count, so a misread shifts the values
    /**
     * centre is the first central distance of the latest route; last is the final float of its
     * start road end.
     */
    float centre, last;

    void s(int v) throws IOException { UShort.write((char) v, out); }

    void f(int n) throws IOException { for (int i = 0; i < n; i++) CFloat.write(next++, out); }

    /**
     * Writes one side's lane, tram and train counts and two 16-bit values, then float blocks whose
     * lengths follow from those counts and the node count.
     */
    void roadData(int lanes, int trams, int trains, int nodes) throws IOException {
	s(lanes); s(trams); s(trains); s(0x33); s(0x44);
	f(lanes * nodes + nodes + 11 + lanes);
	// Three floats per vertex, with nodes vertices for each of lanes + 1 + trams + trains + 2
	// rows.
	f(3 * ((lanes + 1 + trams + trains + 2) * nodes));
    }

    void roadEnd(int intersection) throws IOException {
	ULong.write(intersection, out); s(7); ULong.write(1, out); ULong.write(2, out); f(6);
    }

    void route(int id, int nodes, int block1, int block2) throws IOException {
	// Route header: id, node count, two 16-bit values, two block numbers and two floats. The block
	// numbers are 1-based and read back one lower.
	s(id); s(nodes); s(0x10); s(2); s(block1); s(block2); f(2);
	roadData(2, 1, 1, nodes);
	roadData(1, 0, 0, nodes);
	centre = next;
	f(nodes + 3 * 5 * nodes);
	roadEnd(1); // end, then start
	roadEnd(0);
	last = next - 1;
    }

    @Test
    public void readsRoutesAndShowsOne() throws Exception {
	out.write("CAI1".getBytes());
	s(1); s(2);
	route(1, 2, 1, 2);
	// Route 2 has three nodes and blocks 5 and 1, read back as 4 and 0.
	route(2, 3, 5, 1);
	s(1); s(5); f(3); s(2); ULong.write(0, out); ULong.write(1, out);
	File file = File.createTempFile("test", ".bai");
	file.deleteOnExit();
	FileOutputStream fos = new FileOutputStream(file);
	fos.write(out.toByteArray());
	fos.close();

	BAIFile bai = new BAIFile(file.getPath(), null);
	assertEquals(1, bai.getIntersections().size());
	RouteList routes = bai.getRoutes();
	assertEquals(2, routes.size());
	Route r = (Route) routes.elementAt(1);
	assertEquals(2, r.getID());
	assertEquals(4, r.getBlocks().blockRefAt(0).getIndex());
	assertEquals(0, r.getBlocks().blockRefAt(1).getIndex());
	assertEquals(2, r.getRight().getNLanes());
	assertEquals(6, r.getRight().getLaneVertices().size());
	assertEquals(3, r.getRight().getTrainVertices().size());
	assertEquals(0, r.getLeft().getNTrams());
	assertEquals(3, r.getLeft().getSidewalkOuter().size());
	// The central distances start right where centre was taken, so a misread of any earlier block
	// shifts this value.
	assertEquals(centre, ((Float) r.getCentralDistances().elementAt(0)).floatValue(), 0);
	assertEquals(3, r.getWOrientation().size());
	assertEquals(0, r.getRoadStart().getIntersection());
	assertEquals(1, r.getRoadEnd().getIntersection());
	// last is the start road end's final float, its axis z.
	assertEquals(last, r.getRoadStart().getAxis().z, 0);

	// Selecting the route in a route list view fills its RouteView and tells the listeners.
	RouteListView view = new RouteListView("Routes");
	view.setList(routes);
	Object[][] selected = new Object[1][];
	routes.addRouteSelectionListener(sel -> selected[0] = sel);
	view.select(new Object[] {r});
	assertSame(r, selected[0][0]);
	JPanel panel = (JPanel) view.getRightComponent();
	// Component 3 of the route panel is the id field.
	assertEquals("2", ((HexField) panel.getComponent(3)).getText());
	RoadDataView right = (RoadDataView) ((JTabbedPane) panel.getComponent(11)).getComponentAt(0);
	assertEquals(1 + 1 + 2 * 2, right.lanes.getColumnCount());
	assertEquals(1 + 1, right.trains.getColumnCount());
	RoadEndView end = (RoadEndView) ((JTabbedPane) panel.getComponent(12)).getComponentAt(1);
	assertEquals("1", end.intersection.getText());
    }
}
