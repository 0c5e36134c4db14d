/*
 * Shows an INSTList in the inherited table with an INSTComponentView beside it, and edits the
 * list. Rows can be removed, added as a simple or coordinate-system component at a chosen
 * position, or duplicated through a "Duplicate" menu item that actionPerformed routes to
 * duplicateSelected. Selecting rows makes the data view show the first selected component, while
 * block IDs are edited in the table by INSTCellEditor. The XML options hold only the view name.
 */
package bravera;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Viewer for a <code>INSTList</code> object.
 * Displays the list in a <code>JTable</code>.
 * <code>INSTComponentView</code>'s are used as <code>DataView</code>'s.
 * 
 * @see bravera.INSTComponent
 * @see bravera.INSTList
 * @see bravera.INSTComponentView
 * @see bravera.ListView
 * @see bravera.INSTCoordinateSystemComponent
 * @see bravera.INSTSimpleComponent
 */
public class INSTComponentListView extends ListView implements DataView
{
  public INSTComponentListView(String name)
  {
    super(name, "Block", new INSTComponentView());
    JMenuItem duplicateMenuItem = new JMenuItem("Duplicate");
    duplicateMenuItem.addActionListener(this);
    menu.add(duplicateMenuItem);
    // The Duplicate item is appended before initialize runs, after the inherited menu items.
    initialize();
  }
  
  public INSTComponentListView(Element xmlDesc)
  {
    // Starts with the name "INST", which setOptions then replaces with the element's NAME
    // attribute.
    this("INST");
    setOptions(xmlDesc);
  }
  
  protected void initialize()
  { 
    jTable.setDefaultEditor(INSTComponent.class, new INSTCellEditor(this));
    model.setEditable(true);
    setDividerLocation(0.25);
  }
  
  protected void removeSelectedRows()
  {
    int [] rows = jTable.getSelectedRows();
    // Removes from the highest index down so that removing one row doesn't shift the indices still
    // to be removed.
    for(int i=rows.length-1; i>=0; i--)
    {
      model.getList().remove(rows[i]);
    }
    model.fireTableDataChanged();
  }
  
  /**
   * @param pos 0 for append, 1 for before selection, 2 for after selection
   */
  protected void addRow(int pos)
  {
    String [] possibilities = new String [2];
    possibilities[0] = "Simple";
    possibilities[1] = "Coordinate system";
    String s = (String)JOptionPane.showInputDialog(
                  this, "Select component type",
		  "Add INST component", JOptionPane.PLAIN_MESSAGE,
		  null, possibilities, possibilities[0]);
		  
    // Cancelling the dialog returns null, and nothing is added.
    if((s == null) || (s.length() <= 0)) return;

    INSTComponent component = null;
    if("Simple".equals(s))
    {
      component = new INSTSimpleComponent();
    } else if("Coordinate system".equals(s))
    {
      component = new INSTCoordinateSystemComponent();
    }
    
    INSTList list = (INSTList)model.getList();
    int row = 0;
    switch(pos)
    {
      case ADD_LAST: // append
        // Using the list size as the index appends the component at the end.
        row = list.size();
        break;
	    case ADD_BEFORE: // before
        row = jTable.getSelectedRow();
        // With no selection, "before" inserts at the top.
        if(row == -1) row = 0;
        break;
	    case ADD_AFTER: // after
        int [] rows = jTable.getSelectedRows();
        if(rows.length == 0)
        {
          row = 0;
        } else {
          // Inserts after the last selected row: with rows 1 and 3 selected, the new component
          // goes to index 4.
          row = rows[rows.length-1] + 1;
        }
        break;
    }
  
    list.add(row, component);
    model.fireTableDataChanged();
  }
  
  public void setList(INSTList list)
  {
    super.setList(list);
  }
  
  public void setOptions(Element xmlDesc)
  {
    setName(xmlDesc.getAttribute("NAME"));
  }
  
  public Element getOptions(Document doc)
  {
    Element instlstview = doc.createElement("INST_LIST_VIEW");
    instlstview.setAttribute("NAME", viewName);
    return instlstview;
  }
  
  public void valueChanged(ListSelectionEvent event)
  {
    if(event.getValueIsAdjusting()) return;

    Object [] rows = getSelectedValues();
    // Only the first selected component is shown; with an empty selection the view keeps what it
    // showed before.
    if(rows.length > 0)
    {
      INSTComponentView view = (INSTComponentView)dataView;
      view.setINSTComponent((INSTComponent)rows[0]);
    }
    revalidate();
  }
  
  public void actionPerformed(ActionEvent event)
  {
    if("Duplicate".equals(event.getActionCommand()))
    {
      duplicateSelected();
    } else {
      super.actionPerformed(event);
    }
  }
  
  protected void duplicateSelected()
  {
    int [] rows = jTable.getSelectedRows();
    
    // Clones are appended at the end, so the selected indices stay valid while the list grows.
    // clone copies fields through Object.clone, so the original and the copy share any referenced
    // objects.
    for(int i=0; i<rows.length; i++)
    {
      INSTList list = (INSTList)model.getList();
      list.add(list.componentAt(rows[i]).clone());
    }
    model.fireTableDataChanged();
  }
  
  /**
   * Not in use.
   */
  public Object drag()
  {
    return null;
  }
  
  /**
   * Not in use.
   */
  public void drop(Object obj)
  {
    
  }
  
  /**
   * Returns itself so this list view can serve as its own DataView component.
   */
  public Component getComponent()
  {
    return this;
  }
}
