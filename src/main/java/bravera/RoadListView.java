package bravera;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Road list viewer. The roads are listed, not edited: the cells are not editable and add and
 * remove keep ListView's refusal.
 */

public class RoadListView extends ListView
{
  public RoadListView(String name)
  {
    super(name, "Road", null);
  }

  public RoadListView(Element element)
  {
    super("", "Road", null);
    setOptions(element);
  }

  public void setOptions(Element element)
  {
    setName(element.getAttribute("NAME"));
  }

  public Element getOptions(Document doc)
  {
    Element roadlstview = doc.createElement("ROAD_LIST_VIEW");
    roadlstview.setAttribute("NAME", viewName);
    return roadlstview;
  }

  /**
   * Not used for <code>RoadListView</code>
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
