package bravera;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Runs Init and Smooth of the random city wizard through its Next button and worker.
 */
public class RandomCityWizardTest {

	private static void waitIdle(RandomCityWizard wizard) throws InterruptedException {
		for(int i=0; i<1000 && wizard.worker.state!=RandomCityWizard.IDLE; i++)
			Thread.sleep(10);
		assertEquals(RandomCityWizard.IDLE,wizard.worker.state);
	}

	@Test
	public void initAndSmoothBuildTheGrid() throws Exception {
		VertexList oldVertices=Config.vertexList;
		TextureList oldTextures=Config.textureList;
		BlockList oldBlocks=Config.blockList;
		RandomCityWizard wizard=new RandomCityWizard(null);
		try {
			// Init with the default size 9: 9x9 vertices, 4x4 blocks.
			wizard.nextButton.doClick();
			waitIdle(wizard);
			VertexList vertices=Config.getVertexList();
			BlockList blocks=Config.getBlockList();
			assertEquals(81,vertices.size());
			assertEquals(16,blocks.size());

			for(int n=0; n<16; n++) {
				PerimeterList perimeter=blocks.blockAt(n).getPerimeter();
				// Starts and ends on the block's centre, (2*(n%4)+1, 2*(n/4)+1) in the grid.
				int centre=(2*(n/4)+1)*9+2*(n%4)+1;
				assertEquals(centre,perimeter.perimeterAt(0).getIndex());
				assertEquals(centre,perimeter.perimeterAt(perimeter.size()-1).getIndex());
				// A neighbour named on this perimeter names this block on its own.
				for(int i=0; i<perimeter.size(); i++) {
					char other=perimeter.perimeterAt(i).getConnectingBlock();
					if(other==0xffff)
						continue;
					PerimeterList back=blocks.blockAt(other).getPerimeter();
					boolean found=false;
					for(int j=0; j<back.size(); j++)
						found|=back.perimeterAt(j).getConnectingBlock()==n;
					assertTrue("block "+(int)other+" names "+n,found);
				}
			}

			// Seed, then Smooth.
			wizard.nextButton.doClick();
			waitIdle(wizard);
			wizard.nextButton.doClick();
			waitIdle(wizard);
			assertEquals(3,wizard.currentStep);

			boolean varied=false;
			for(int i=0; i<8; i++) {
				varied|=vertices.vertexAt(i).y!=vertices.vertexAt(i+1).y;
				// The last column and row copy the first ones.
				assertEquals(vertices.vertexAt(i*9).y,vertices.vertexAt(i*9+8).y,0);
				assertEquals(vertices.vertexAt(i).y,vertices.vertexAt(8*9+i).y,0);
			}
			assertTrue(varied);

			// Water below all land leaves no coast to outline; the wizard goes on.
			wizard.waterHeight=-1000;
			wizard.nextButton.doClick();
			waitIdle(wizard);
			assertEquals(4,wizard.currentStep);

			// Cancel calls close(), which ends the worker.
			wizard.cancelButton.doClick();
			wizard.worker.join(5000);
			assertFalse(wizard.worker.isAlive());
		} finally {
			Config.vertexList=oldVertices;
			Config.textureList=oldTextures;
			Config.blockList=oldBlocks;
		}
	}
}
