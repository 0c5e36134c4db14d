package bravera;

import javax.swing.JSplitPane;

/**
 * The data view of a BlockListView: the perimeter and the attributes of the first selected block,
 * one list view above the other.
 */
public class BlockView extends DefaultDataView implements BlockSelectionListener {
    protected PerimeterListView perimeter = new PerimeterListView("Perimeter");
    protected BlockAttributeListView attributes = new BlockAttributeListView("Attributes");

    public BlockView() {
	JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, perimeter, attributes);
	split.setResizeWeight(0.5);
	component = split;
    }

    public void blocksSelected(Object[] selected) {
	// With nothing selected both lists are emptied, so no edit goes to a block that is no longer
	// shown as selected.
	if (selected.length < 1) {
	    perimeter.setList(new PerimeterList());
	    attributes.setList(new BlockAttributeList());
	    return;
	}
	Block block = (Block) selected[0];
	perimeter.setList(block.getPerimeter());
	// BlockAttributeListView.setList(BlockAttributeList) also builds the attribute views.
	attributes.setList(block.getAttributes());
    }
}
