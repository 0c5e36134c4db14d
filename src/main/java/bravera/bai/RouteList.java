package bravera.bai;

import java.util.Vector;

/**
 * The routes of a BAI file. It relays the routes selected in its views to its listeners.
 */
public class RouteList extends Vector
{
  protected Vector routeSelectionListeners=new Vector();

  public void addRouteSelectionListener(RouteSelectionListener l)
  {
    routeSelectionListeners.add(l);
  }

  public void routesSelected(Object[] selected)
  {
    for(int i=0;i<routeSelectionListeners.size();i++)
      ((RouteSelectionListener)routeSelectionListeners.elementAt(i)).routesSelected(selected);
  }
}
