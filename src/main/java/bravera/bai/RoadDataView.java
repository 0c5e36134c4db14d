/*
 * Displays one RoadData record as five tables plus two hex fields. The constructor lays the tables
 * out in a three-row grid and seeds their fixed columns. setRoadData then fills them, splitting
 * the flat per-lane, per-tram and per-train vertex lists into one column per track. setupColumns
 * and setupColumnPairs first drop the columns left from the previous record, so repeated
 * setRoadData calls rebuild the variable columns instead of appending to them.
 */
package bravera.bai;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import bravera.HexField;
import bravera.TableView;
import bravera.Vertex3D;
import bravera.VertexCellEditor;

public class RoadDataView extends JPanel implements ActionListener
{
  protected TableView lanes=new TableView("Lanes");
  protected TableView various=new TableView("Unknown");
  protected TableView sidewalks=new TableView("Sidewalks");
  protected TableView trams=new TableView("Trams");
  protected TableView trains=new TableView("Trains");

  protected HexField u3=new HexField();
  protected HexField u4=new HexField();

  public RoadDataView()
  {
    super();

    setLayout(new GridBagLayout());

    GridBagConstraints gbc=new GridBagConstraints();

    u3.addActionListener(this);
    u4.addActionListener(this);

    lanes.setDefaultEditor(Vertex3D.class,new VertexCellEditor());
    various.setDefaultEditor(Vertex3D.class,new VertexCellEditor());
    sidewalks.setDefaultEditor(Vertex3D.class,new VertexCellEditor());
    trams.setDefaultEditor(Vertex3D.class,new VertexCellEditor());
    trains.setDefaultEditor(Vertex3D.class,new VertexCellEditor());

    // setRoadData addresses these fixed columns by indices 1, 2 and 3, so each table is expected
    // to hold one column ahead of them.
    lanes.addColumn("Distance",new Vector());
    various.addColumn("Unknown",new Vector());
    sidewalks.addColumn("Inner",new Vector());
    sidewalks.addColumn("Center",new Vector());
    sidewalks.addColumn("Outer",new Vector());

    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    // RELATIVE makes lanes the next-to-last cell of the first row, and various closes that row
    // with REMAINDER. The second row holds sidewalks, trams and trains; the third holds the two
    // labelled hex fields.
    gbc.gridwidth=GridBagConstraints.RELATIVE;
    gbc.gridheight=1;
    gbc.weightx=0.5;
    gbc.weighty=0.5;
    add(lanes,gbc);
    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    gbc.gridheight=1;
    gbc.weightx=0.5;
    gbc.weighty=0.5;
    add(various,gbc);
    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0.33;
    gbc.weighty=0.5;
    add(sidewalks,gbc);
    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=GridBagConstraints.RELATIVE;
    gbc.gridheight=1;
    gbc.weightx=0.33;
    gbc.weighty=0.5;
    add(trams,gbc);
    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    gbc.gridheight=1;
    gbc.weightx=0.33;
    gbc.weighty=0.5;
    add(trains,gbc);
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    add(new JLabel("Unknown3"),gbc);
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0.5;
    gbc.weighty=1.0;
    add(u3,gbc);
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=GridBagConstraints.RELATIVE;
    gbc.gridheight=1;
    gbc.weightx=0.0;
    gbc.weighty=0.0;
    add(new JLabel("Unknown4"),gbc);
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    gbc.gridheight=1;
    gbc.weightx=0.5;
    gbc.weighty=0.0;
    add(u4,gbc);
  }

  public void setRoadData(RoadData rd)
  {
    u3.setValue(rd.getUnknown3());
    u4.setValue(rd.getUnknown4());
    // Lane columns are rebuilt from index 2 upward, so the Distance column at index 1 survives.
    lanes.setColumnData(1,rd.getDistances());
    setupColumnPairs(lanes,
                     rd.getLaneDistances(),
                     rd.getLaneVertices(),
		     "Distance",
                     "Vertex",
                     rd.getNLanes(),
                     2);
    various.setColumnData(1,rd.getUnknown0());
    sidewalks.setColumnData(1,rd.getSidewalkInner());
    sidewalks.setColumnData(2,rd.getSidewalkCenter());
    sidewalks.setColumnData(3,rd.getSidewalkOuter());
    setupColumns(trams,rd.getTramVertices(),"Vertex",rd.getNTrams(),1);
    setupColumns(trains,rd.getTrainVertices(),"Vertex",rd.getNTrains(),1);
  }

  protected void setupColumns(TableView t,Vector v,
			      String name,int nColumns,int start)
  {
    int i;

    // Removes from the last column down to start, so the indices still to be removed don't shift.
    for(i=t.getColumnCount()-1;i>=start;i--)
      t.removeColumn(i);

    // With no tracks the table keeps only its leading columns, and the division below is skipped.
    if(nColumns==0)
      return;

    // The flat list is grouped by track. With 6 vertices and 2 trams, nRows is 3: column "Vertex
    // 0" gets items 0 to 2 and "Vertex 1" gets items 3 to 5.
    int nRows=v.size()/nColumns;

    for(i=0;i<nColumns;i++)
    {
      Vector cv=new Vector(v.subList(i*nRows,(i+1)*nRows));

      t.addColumn(name+" "+i,cv);
    }
  }

  protected void setupColumnPairs(TableView t,Vector v1,Vector v2,
				  String name1,String name2,
				  int nColumns,int start)
  {
    int i;

    for(i=t.getColumnCount()-1;i>=start;i--)
      t.removeColumn(i);

    if(nColumns==0)
      return;

    // The row count comes from v1 alone and v2 is sliced with the same bounds, so v2 needs at
    // least as many items. Columns alternate: Distance 0, Vertex 0, Distance 1, Vertex 1, and so
    // on.
    int nRows=v1.size()/nColumns;

    for(i=0;i<nColumns;i++)
    {
      Vector cv1=new Vector(v1.subList(i*nRows,(i+1)*nRows));

      t.addColumn(name1+" "+i,cv1);

      Vector cv2=new Vector(v2.subList(i*nRows,(i+1)*nRows));

      t.addColumn(name2+" "+i,cv2);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    e.getSource();
  }
}
