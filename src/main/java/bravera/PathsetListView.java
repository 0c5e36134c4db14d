package bravera;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lists the loaded pathsets. On the first selection it creates a PathsetView and forwards every
 * later selection to the registered listeners.
 */
public class PathsetListView extends ListView {
  protected Vector pathsetSelectionListeners = new Vector();

  protected FileDialog openFileChooser;
  protected FileDialog saveFileChooser;

/**
 *  Public constructor for PathsetListView with initialisation
 *  @see #initialize
 */
  public PathsetListView(String name) {
    super(name, "Unknown0", null);
		initialize();
  }

/**
 *  Public constructor for PathsetListView with initialisation and options
 *  @see #initialize
 *  @see #setOptions
 */
  public PathsetListView(Element options) {
    super("", "Unknown0", null);
	  initialize();
    setOptions(options);
  }

/**
 *  Protected method that initialises a new PathsetListView
 */
  protected void initialize() {
    openFileChooser = new FileDialog(Config.mainWindow, "Open pathset file",
                                     FileDialog.LOAD);
    saveFileChooser = new FileDialog(Config.mainWindow, "Save pathset file",
                                     FileDialog.SAVE);

    // Add "Open" command to the menu
    JMenuItem item = new JMenuItem("Open pathset...");
    item.addActionListener(this);
    item.getAccessibleContext().setAccessibleDescription("Open a pathset");
    menu.add(item);

    // Add "Save" command to the menu
    item = new JMenuItem("Save pathset...");
    item.addActionListener(this);
    item.getAccessibleContext().setAccessibleDescription("Save selected pathset");
    menu.add(item);

    // Open and Save have already been appended after the inherited entries, so these indices refer
    // to the menu as it stands after both additions.
    menu.getComponent(0).setEnabled(false);
    menu.getComponent(1).setEnabled(false);
    menu.getComponent(2).setEnabled(false);

    // Only the later setting, editable, stays in effect.
    model.setEditable(false);

    // PathsetCellRenderer draws column 1 and also serves as the editor for Pathset cells.
    jTable.getColumnModel().getColumn(1).setCellRenderer(new PathsetCellRenderer());
    jTable.setDefaultEditor(Pathset.class, new PathsetCellRenderer());

    model.setEditable(true);
  }

/**
 *  Public method for assinging an object list to be displayed in the table
 *  @param v        the Vector holding the object to be displayed
 */
  public void setList(Vector v) {
    super.setList(v);
    // The data view is dropped when the list is replaced. valueChanged creates a new one on the
    // next selection.
    removePathsetSelectionListener((PathsetView)dataView);
    setDataView(null);
  }

/**
 *  Public method for setting new options from an XML element
 *  @param options       the XML element containing new options
 */
  public void setOptions(Element options) {
    String viewName = options.getAttribute("NAME");
    setName(viewName);
  }

/**
 *  Public method that returns the current options as an XML element
 *  @param doc            the Document from which new elements can be created
 *  @return Element       the new option element
 */
  public Element getOptions(Document doc) {
    Element options = doc.createElement("PATHSET_LIST_VIEW");
    options.setAttribute("NAME", viewName);
    return options;
  }

/**
 *  Public method to be called by a Component upon occurance of an action event
 *  that the component has subscribed to.  This method should contain the code
 *  to be carried out when an action event occurs.
 *  @param e        the ActionEvent that triggered the method call
 */
  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();
    /** Open a pathset file */
    if("Open pathset...".equals(action)) {
      // A LOAD FileDialog is modal, so this blocks until the user closes it. getFile() is null on
      // cancel.
      openFileChooser.setVisible(true);
      String filename = openFileChooser.getFile();
      if(filename == null)
        return;
      // getDirectory() already ends with a separator, so simple concatenation gives the full path.
      openPathsetFile(openFileChooser.getDirectory() + filename);
    }
    // Saves the selected pathset
    else if("Save pathset...".equals(action)) {
      Object[] sel = getSelectedValues();
      if(sel.length == 0)
        return;
      saveFileChooser.setVisible(true);
      if(saveFileChooser.getFile() != null)
        savePathsetFile((Pathset)sel[0], new File(saveFileChooser.getDirectory() + saveFileChooser.getFile()));
    }
    else {
      super.actionPerformed(e);
    }

  }

/**
 *  Protected method for interpreting a pathset file
 *  @param filename   full path of the pathset file to open
 */
  protected void openPathsetFile(String filename) {
    try(FileInputStream in = new FileInputStream(new File(filename))) {
      byte[] b = new byte[4];
      // The file must begin with the bytes "PTH1". A file shorter than four bytes leaves zeros in
      // b and fails the check.
      in.read(b, 0, 4);
      if(b[0] != 'P' || b[1] != 'T' || b[2] != 'H' || b[3] != '1') {
        JOptionPane.showMessageDialog(this, "Not a pathset file");
        return;
      }
      /* Interpret the file */
      Pathset pathset = new Pathset();
      pathset.setName(filename);
      // After the magic come the path count, then unknown0, then pathCount path records. The int
      // cast wraps values above Integer.MAX_VALUE, and a negative count makes the loop run zero
      // times.
      int pathCount = (int)ULong.parseULong(in); // int is probably ok here
      pathset.setUnknown0((int)ULong.parseULong(in));
      String pathName;
      // Each path record starts with a fixed 32-byte name field.
      b = new byte[32];
      for(int i = 0; i < pathCount; i++) {
        in.read(b);
        // NUL padding becomes spaces so that trim() can strip it. A name field "A1" followed by 30
        // NULs gives "A1".
        for(int j = 0; j < b.length; j++)
          if(b[j] == 0) b[j] = 32;
        // Decoded with the platform default charset.
        pathName = new String(b).trim();
        Path path = new Path();
        path.setName(pathName);
        // The rest of a path record is the point count, unknown1, the points, then a type byte, a
        // spacing byte and unknown3.
        int pointCount = (int)ULong.parseULong(in); // int is probably ok
        path.setUnknown1((int)ULong.parseULong(in));
        for(int j = 0; j < pointCount; j++) {
          // Each point is unknown2 followed by x, y and z, read by CFloat.
          int unknown2 = (int)ULong.parseULong(in);
          float x = CFloat.parseCFloat(in);
          float y = CFloat.parseCFloat(in);
          float z = CFloat.parseCFloat(in);
          PathPoint pathPoint = new PathPoint();
          pathPoint.setUnknown2(unknown2);
          pathPoint.setPoint(new Vertex3D(x, y, z));
          path.getPoints().add(pathPoint);
        }
        // read() returns -1 at end of stream, and that value would be stored as the type.
        path.setType(in.read()); // Unsigned char
        // The spacing is a whole number from 0 to 255 on disk.
        path.setSpacing(in.read()); // Unsigned char
		    path.setUnknown3(UShort.parseUShort(in).getCharValue());
        pathset.getPaths().add(path);
      }
      /* End interpretation */
      model.getList().add(pathset);
      model.fireTableDataChanged();
      Config.getTerrain().redraw(); // it shows the pathsets when turned on
    }
    catch(IOException e) {
      JOptionPane.showMessageDialog(this, e.getMessage());
    }
  }

/**
 *  Protected method for writing a pathset in the layout openPathsetFile reads
 *  @param pathset    the pathset to write
 *  @param file       the file to write it to
 */
  protected void savePathsetFile(Pathset pathset, File file) {
    try(FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {'P', 'T', 'H', '1'});
      ULong.write(pathset.getPaths().size(), out);
      ULong.write(pathset.getUnknown0(), out);
      for(int i = 0; i < pathset.getPaths().size(); i++) {
        Path path = (Path)pathset.getPaths().elementAt(i);
        // copyOf pads the name with NULs, or cuts it, to the 32-byte field.
        out.write(Arrays.copyOf(path.getName().getBytes(), 32));
        ULong.write(path.getPoints().size(), out);
        ULong.write(path.getUnknown1(), out);
        for(int j = 0; j < path.getPoints().size(); j++) {
          PathPoint pathPoint = (PathPoint)path.getPoints().elementAt(j);
          ULong.write(pathPoint.getUnknown2(), out);
          CFloat.write(pathPoint.getPoint().x, out);
          CFloat.write(pathPoint.getPoint().y, out);
          CFloat.write(pathPoint.getPoint().z, out);
        }
        out.write(path.getType());
        // The spacing is kept in quarter units, which is the byte on disk.
        out.write((int)(path.getSpacing() * 4));
        UShort.write((char)path.getUnknown3(), out);
      }
    }
    catch(IOException e) {
      JOptionPane.showMessageDialog(this, e.getMessage());
    }
  }

/**
 *  Public method for subscribing PathsetSelectionListeners to PathsetListView
 *  @param l      the PathsetSelectionListener to subscribe to PathsetListView
 */
  public void addPathsetSelectionListener(PathsetSelectionListener l) {
    pathsetSelectionListeners.add(l);
  }

/**
 *  Public method for unsubscribing PathsetSelectionListeners to
 *  PathsetListView
 *  @param l      the PathsetSelectionListener to unsubscribe to PathsetListView
 */
  public void removePathsetSelectionListener(PathsetSelectionListener l) {
    pathsetSelectionListeners.remove(l);
  }

/**
 *  Protected method for removing selected rows from the table model list
 */
  protected void removeSelectedRows() {
	  int[] selRows = jTable.getSelectedRows();
    // Descending order keeps the remaining selected indices valid while rows are removed.
    for(int i = selRows.length-1; i >= 0; i--) {
			model.getList().remove(selRows[i]);
		}
    model.fireTableDataChanged();
		// Once the table is empty, the data view is unsubscribed and dropped. The cast requires
		// dataView to be a PathsetView or null.
		if(jTable.getRowCount() == 0) {
      removePathsetSelectionListener((PathsetView)dataView);
      setDataView(null);
    }
	}

/**
 *  Protected method for adding a new row in the table
 *  @param position     signals the position where the row will be added:
 *    0: at the end (last row)
 *    1: at the current selected row
 *    2: after the last selected row
 */
  protected void addRow(int position) {
    // Position values other than 0, 1 or 2 leave row at 0, inserting at the top.
    PathsetList list = (PathsetList)model.getList();
    int row = 0;
		switch(position) {
    // Add at end
      case ADD_LAST: {
                row = list.size();
                break;
              }
    // Add at cursor
      case ADD_BEFORE: {
                row = jTable.getSelectedRow();
                if(row == -1) {
	                row = 0;
                }
                break;
              }
    // Add after
      case ADD_AFTER: {
                int[] selRows = jTable.getSelectedRows();
                if(selRows.length == 0) {
  	              row = 0;
                }
                else {
	                // Inserts after the last selected index: with rows 2 and 5 selected, the new
	                // row goes in at 6.
	                row = selRows[selRows.length-1]+1;
                }
                break;
              }
		}
    list.add(row, new Pathset());
    model.fireTableDataChanged();
	}

/**
 *  Method that is called to indicate a change in selection on the list
 *  This overridden version notifies all registered PathsetSelectionListeners
 */
  public void valueChanged(ListSelectionEvent e) {
  	if(e.getValueIsAdjusting()) return;

    // The data view is created lazily on the first final selection and subscribed once.
    if(getDataView() == null) {
      setDataView(new PathsetView());
      addPathsetSelectionListener((PathsetView)getDataView());
    }

    // Registered listeners are notified first, then the PathsetList itself.
    Object[] sel = getSelectedValues();
    // Notify listeners
    for(int i = 0; i < pathsetSelectionListeners.size(); i++) {
      ((PathsetSelectionListener)pathsetSelectionListeners.elementAt(i)).pathsetsSelected(sel);
    }
    ((PathsetList)getList()).pathsetsSelected(sel);
  }

/**
 *  Abstract method to be implemented by subclasses.  This method is called
 *  when a ListView is used to initiate a drag and drop operation.  The class
 *  that implements this method should return the drag source object.
 *  @return Object        the drag source
 */
  public Object drag() {
    return null;
  }

/**
 *  Abstract method to be implemented by subclasses.  This method is called
 *  when a ListView is the target for a drag and drop operation.  The class
 *  that implements this method should extract the data it needs from the
 *  object passed to this method.
 *  @param o              the object containing the dropped data
 */
  public void drop(Object o) {
  }
}
