/*
 * Shows a height list in the inherited table and lets the user edit heights in place, remove rows,
 * append a zero height, or shift the selected heights by one offset. The "Adjust..." menu item
 * goes through actionPerformed to adjustSelectedHeights, which asks for an offset and adds it to
 * each selected height. Every other command falls through to the superclass. The XML options hold
 * only the view name: getOptions writes it and setOptions reads it back. Selection changes, drag
 * and drop have no effect here.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Height list viewer.
 *
 * @see bravera.HeightCellEditor
 */

public class HeightListView extends ListView
{
  public HeightListView(String name)
  {
    super(name, "-", null);
    initialize();
  }
  
  public HeightListView(Element element)
  {
    super("", "-", null);
    initialize();
    // setOptions runs after initialize, so the element's NAME attribute replaces the empty name
    // given to super.
    setOptions(element);
  }
  
  protected void initialize()
  {
    // Disables the second and third entries of the inherited menu, then appends the Adjust item
    // after them.
    menu.getComponent(1).setEnabled(false);
    menu.getComponent(2).setEnabled(false);
    JMenuItem adjust = new JMenuItem("Adjust...");
    adjust.addActionListener(this);
    menu.add(adjust);
  
    // Height cells are edited with HeightCellEditor, and setEditable lets the model accept those
    // edits.
    jTable.setDefaultEditor(Height.class, new HeightCellEditor());
    model.setEditable(true);
  }
  
  public void setOptions(Element element)
  {
    setName(element.getAttribute("NAME"));
  }
  
  public Element getOptions(Document doc)
  {
    Element heightlstview = doc.createElement("HEIGHT_LIST_VIEW");
    heightlstview.setAttribute("NAME", viewName);
    return heightlstview;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    if("Adjust...".equals(event.getActionCommand()))
    {
      adjustSelectedHeights();
    } else {
      super.actionPerformed(event);
    }
  }
  
  protected void adjustSelectedHeights()
  {
    JPanel panel = new JPanel();
    JTextField offsetField = new JTextField("0");
    panel.setLayout(new GridBagLayout());
    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints fieldConstraints = new GridBagConstraints();
    
    labelConstraints.anchor = GridBagConstraints.NORTHWEST;
    labelConstraints.gridwidth = GridBagConstraints.RELATIVE;
    labelConstraints.weightx = 0;
    labelConstraints.fill = GridBagConstraints.NONE;
    
    fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
    fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
    fieldConstraints.weightx = 1;
    fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    
    panel.add(new JLabel("Offset"), labelConstraints);
    panel.add(offsetField, fieldConstraints);
    
    // Only the OK button returns OK_OPTION; Cancel or closing the dialog leaves every height
    // unchanged.
    if(JOptionPane.showOptionDialog(Config.mainWindow, panel,
       "Adjust selected heights",
       JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
       null, null, null) == JOptionPane.OK_OPTION)
    {
      float offset;
      try {
        // Text such as "abc" shows a message and returns before any height is touched, so a bad
        // entry never half-applies.
        offset = Float.parseFloat(offsetField.getText());
      } catch(NumberFormatException e) {
        JOptionPane.showMessageDialog(Config.mainWindow, "The offset must be a number.");
        return;
      }
      
      int [] rows = jTable.getSelectedRows();
      for(int i=0; i<rows.length; i++)
      {
        // Heights are changed in place, so only a repaint is needed to show them; with offset 1.5,
        // a height of 10.0 becomes 11.5.
        Height height = ((HeightList)model.getList()).heightAt(rows[i]);
        height.setHeight(height.getHeight() + offset);
      }
      jTable.repaint();
    }
  }
  
  protected void removeSelectedRows()
  {
    int [] rows = jTable.getSelectedRows();
    // Removes from the highest index down so earlier removals don't shift later ones; with rows 2
    // and 5 selected, 5 goes first and index 2 still points at the right row.
    for(int i=rows.length-1; i>=0; i--)
    {
      model.getList().remove(rows[i]);
    }
    model.fireTableDataChanged();

    // Once the table is empty, the data view is cleared by passing null.
    if(jTable.getRowCount() == 0)
    {
      setDataView(null);
    }
  }
  
  protected void addRow(int position)
  {
    // The position argument is ignored; the new 0.0 height always goes at the end.
    model.getList().add(new Height(0.0f));
    model.fireTableDataChanged();
  }
  
  /**
   * Not used for <code>HeightListView</code>
   */
  public void valueChanged(ListSelectionEvent event)
  {
    if(event.getValueIsAdjusting()) return;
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

}
