/*
 * Shows a read-only list of routes next to a RouteView detail pane, and saves or restores the
 * view's name through a ROUTE_LIST_VIEW element.
 */
package bravera.bai;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import bravera.ListView;

public class RouteListView extends ListView
{
  public RouteListView(String name)
  {
    super(name,"-",new RouteView());

    initialize();
  }

  public RouteListView(Element options)
  {
    super("","-",null);

    initialize();

    setOptions(options);
  }

  protected void initialize()
  {
    // Lock the menubar
    menu.getComponent(0).setEnabled(false);
    menu.getComponent(1).setEnabled(false);
    menu.getComponent(2).setEnabled(false);
    menu.getComponent(3).setEnabled(false);

    model.setEditable(false);

    // Both constructors end up with a fresh RouteView here, including the Element one that passed
    // null to the superclass.
    setDataView(new RouteView());
    setDividerLocation(0.25);
  }

  public void setList(Vector l)
  {
    super.setList(l);
  }

  public void setOptions(Element options)
  {
    setName(options.getAttribute("NAME"));
  }

  public Element getOptions(Document doc)
  {
    Element options=doc.createElement("ROUTE_LIST_VIEW");

    // Writes the same NAME attribute that setOptions reads back.
    options.setAttribute("NAME",viewName);

    return options;
  }

  protected void refreshDataView(Route route)
  {
    if(route!=null)
    {
      ((RouteView)dataView).setRoute(route);
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // Acts only on the final event of a selection change. Only the first selected route is shown,
    // but the whole selection, even an empty one, goes to the RouteList.
    if(e.getValueIsAdjusting())
      return;

    Object[] selected=getSelectedValues();

    if(selected!=null && selected.length!=0)
    {
      refreshDataView((Route) selected[0]);
    }

    ((RouteList) getList()).routesSelected(selected);
  }

  public Object drag()
  {
    return null;
  }

  public void drop(Object drop)
  {
  }
}
