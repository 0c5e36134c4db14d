package bravera;

import java.awt.Component;

/**
 * The detail view a ListView shows beside its table.
 */
public interface DataView {
    Component getComponent();
}
