package bravera;

import java.awt.Component;

/**
 * A DataView that holds its component; subclasses build it and assign it to component.
 */
public class DefaultDataView implements DataView {
    protected Component component;

    public DefaultDataView() {
    }

    public DefaultDataView(Component component) {
	this.component = component;
    }

    public Component getComponent() {
	return component;
    }
}
