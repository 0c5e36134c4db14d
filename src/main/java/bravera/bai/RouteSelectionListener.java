package bravera.bai;

/**
 * Is told which routes were selected in a route list view.
 */
public interface RouteSelectionListener
{
  void routesSelected(Object[] selected);
}
