/*
 * Registers a height list frame and a terrain view in Config's global lists, changes a field on
 * each of the dialog's four tabs and presses OK, then checks that each change reached its target.
 * Globals are saved first and restored in finally, so later tests see the old configuration.
 */
package bravera;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Test;

/**
 * Applies a File, a Terrain, a list view and a terrain view tab through the dialog's OK.
 */
public class OptionDialogTest {

	@Test
	public void okAppliesEveryTab() throws Exception {
		ListViewFrame frame=new ListViewFrame(new HeightListView("Heights"));
		frame.setTitle("Heights");
		frame.setBounds(10,20,300,200);
		TerrainView terrainView=new TerrainView("Terrain");
		// Saved because OK writes to Config.texturePath and to the shared terrain's bound flag.
		java.util.Vector oldTexturePath=Config.texturePath;
		boolean oldShowBound=Config.getTerrain().getShowBound();
		Config.heightListViews.add(frame);
		Config.terrainViews.add(terrainView);
		try {
			OptionDialog dialog=new OptionDialog(null);
			assertEquals(4,dialog.tabs.getTabCount());
			assertEquals("Heights",dialog.tabs.getTitleAt(2));

			FileOptionTab file=(FileOptionTab)dialog.panels.elementAt(0);
			file.textureModel.addElement("/textures");
			TerrainOptionTab terrain=(TerrainOptionTab)dialog.panels.elementAt(1);
			boolean showBound=!oldShowBound;
			terrain.showBound.setSelected(showBound);
			ViewOptionPanel list=(ViewOptionPanel)dialog.panels.elementAt(2);
			list.name.setText("Moved");
			// Only the left edge changes, so the frame moves from (10, 20) to (70, 20) and keeps
			// its 300 by 200 size.
			list.left.setText("70");
			// The terrain view gets a width typed as text: renamed, bounds kept, OK goes on.
			ViewOptionPanel view=(ViewOptionPanel)dialog.panels.elementAt(3);
			view.name.setText("Renamed");
			// A width that is not a number leaves the view's bounds as they were. The name is
			// still applied and the dialog still closes.
			view.width.setText("wide");
			Rectangle bounds=terrainView.getBounds();

			dialog.okButton.doClick();

			assertFalse(dialog.isDisplayable());
			assertTrue(Config.texturePath.contains("/textures"));
			assertEquals(showBound,Config.getTerrain().getShowBound());
			assertEquals("Moved",frame.getTitle());
			assertEquals(new Rectangle(70,20,300,200),frame.getBounds());
			assertEquals("Renamed",terrainView.getTitle());
			assertEquals("Renamed",terrainView.getOptions(javax.xml.parsers.DocumentBuilderFactory
					.newInstance().newDocumentBuilder().newDocument()).getAttribute("NAME"));
			assertEquals(bounds,terrainView.getBounds());
		} finally {
			Config.heightListViews.remove(frame);
			Config.terrainViews.remove(terrainView);
			terrainView.dispose();
			Config.texturePath=oldTexturePath;
			Config.getTerrain().setShowBound(oldShowBound);
		}
	}
}
