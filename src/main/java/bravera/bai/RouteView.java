/*
 * Builds a Swing editing panel for one Route and fills it from that route's data. The constructor
 * creates every widget and lays it out on a GridBagLayout panel. setRoute then pushes the route's
 * scalar values, block list, center-line columns, left and right road data, and start and end road
 * ends into those widgets, so it belongs after construction and needs a non-null route. The four
 * scalar fields register this view as their action listener, but actionPerformed only reads the
 * event source and does nothing with it.
 */
package bravera.bai;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import bravera.BlockRefListView;
import bravera.DefaultDataView;
import bravera.FloatField;
import bravera.HexField;
import bravera.TableView;
import bravera.Vertex3D;
import bravera.VertexCellEditor;

public class RouteView extends DefaultDataView
				       implements ActionListener {
    /**
     * Route last passed to setRoute; it is null until then.
     */
    protected Route route;
    protected JPanel panel;
    protected HexField id;
    protected HexField u0;
    protected FloatField u1;
    protected FloatField u2;
    protected BlockRefListView blocks;
    protected TableView centerLine;
    protected JTabbedPane roadData;
    protected RoadDataView right;
    protected RoadDataView left;
    protected JTabbedPane roadEnds;
    protected RoadEndView start;
    protected RoadEndView end;

    public RouteView() {
	super();
	id = new HexField();
	u0 = new HexField();
	u1 = new FloatField();
	u2 = new FloatField();
	blocks = new BlockRefListView("Blocks");
	centerLine = new TableView("Center line");
	roadData = new JTabbedPane();
	right = new RoadDataView();
	left = new RoadDataView();
	roadEnds = new JTabbedPane();
	start = new RoadEndView();
	end = new RoadEndView();

	panel = new JPanel();
	// The inherited component field is set to the panel that receives every widget added below.
	component = panel;
	panel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	JLabel label = new JLabel("Route");
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	// REMAINDER gives the title label a row of its own.
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 0;
	gbc.weighty = 0;
	panel.add(label, gbc);
	id.addActionListener(this);
	u0.addActionListener(this);
	u1.addActionListener(this);
	u2.addActionListener(this);
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = 1;
	// At one column wide and four rows high, the block list holds the first column while the four
	// label and field pairs below fill the rows to its right.
	gbc.gridheight = 4;
	gbc.weightx = 0.5;
	gbc.weighty = 0.2;
	panel.add(blocks, gbc);
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	// Each pair gives the label RELATIVE, so it takes the next-to-last cell, and the field
	// REMAINDER, so it closes the row. The same pattern repeats for Unknown0 to Unknown2.
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;
	panel.add(new JLabel("ID"), gbc);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 0.5;
	gbc.weighty = 0;
	panel.add(id, gbc);
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;
	panel.add(new JLabel("Unknown0"), gbc);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 0.5;
	gbc.weighty = 0;
	panel.add(u0, gbc);
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;
	panel.add(new JLabel("Unknown1"), gbc);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 0.5;
	gbc.weighty = 0;
	panel.add(u1, gbc);
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.gridheight = 1;
	gbc.weightx = 0;
	gbc.weighty = 0;
	panel.add(new JLabel("Unknown2"), gbc);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 0.5;
	gbc.weighty = 0;
	panel.add(u2, gbc);

	// Cells that hold Vertex3D values are edited with VertexCellEditor.
	centerLine.setDefaultEditor(Vertex3D.class,
				    new VertexCellEditor());
	// Six columns are created here in order, and setRoute fills them by passing column numbers 1
	// through 6.
	centerLine.addColumn("Distance", new Vector());
	centerLine.addColumn("Center", new Vector());
	centerLine.addColumn("X", new Vector());
	centerLine.addColumn("Y", new Vector());
	centerLine.addColumn("Z", new Vector());
	centerLine.addColumn("W", new Vector());
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 1;
	// Extra vertical space goes mostly to the center-line table and the road-data tabs (0.4 each)
	// and less to the block list (0.2). The road-end tabs get none and only stretch horizontally.
	gbc.weighty = 0.4;
	panel.add(centerLine, gbc);
	roadData.addTab("Right", null, right, "Right route data");
	roadData.addTab("Left", null, left, "Left route data");
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 1;
	gbc.weighty = 0.4;
	panel.add(roadData, gbc);
	roadEnds.addTab("Start", null, start, "Start of route");
	roadEnds.addTab("End", null, end, "End of route");
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = 1;
	gbc.weightx = 1;
	gbc.weighty = 0;
	panel.add(roadEnds, gbc);
    }

    /**
     * Keeps the reference and copies every part of the route into its widget. The route must not
     * be null, because its getters are called at once. The right and left road views and the start
     * and end views each receive their own part.
     */
    public void setRoute(Route route) {
	this.route = route;
	id.setValue(route.getID());
	u0.setValue(route.getUnknown0());
	u1.setValue(route.getUnknown1());
	u2.setValue(route.getUnknown2());
	blocks.setList(route.getBlocks());
	centerLine.setColumnData(1, route.getCentralDistances());
	centerLine.setColumnData(2, route.getCentralLine());
	centerLine.setColumnData(3, route.getXOrientation());
	centerLine.setColumnData(4, route.getYOrientation());
	centerLine.setColumnData(5, route.getZOrientation());
	centerLine.setColumnData(6, route.getWOrientation());
	right.setRoadData(route.getRight());
	left.setRoadData(route.getLeft());
	start.setRoadEnd(route.getRoadStart());
	end.setRoadEnd(route.getRoadEnd());
    }

    public void actionPerformed(ActionEvent event) {
	event.getSource();
    }
}
