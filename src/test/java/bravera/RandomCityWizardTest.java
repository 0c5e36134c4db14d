package bravera;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs Init and Smooth of the random city wizard through its Next button and worker.
 */
public class RandomCityWizardTest {
	private VertexList oldVertices;
	private TextureList oldTextures;
	private BlockList oldBlocks;

	/** The wizard replaces these lists in Config; they are put back after each test. */
	@Before
	public void keepLists() {
		oldVertices=Config.vertexList;
		oldTextures=Config.textureList;
		oldBlocks=Config.blockList;
	}

	@After
	public void restoreLists() {
		Config.vertexList=oldVertices;
		Config.textureList=oldTextures;
		Config.blockList=oldBlocks;
	}

	/** Idle is the worker asleep in its own loop, with no task waiting. */
	private static boolean idle(RandomCityWizard.Worker worker) {
		if(worker.state!=RandomCityWizard.IDLE || worker.isInterrupted()
		   || worker.getState()!=Thread.State.TIMED_WAITING)
			return false;
		for(StackTraceElement e : worker.getStackTrace())
			if(e.getClassName().endsWith("$Worker"))
				return "run".equals(e.getMethodName());
		return false;
	}

	private static void waitIdle(RandomCityWizard wizard) throws InterruptedException {
		for(int i=0; i<1000 && !idle(wizard.worker); i++)
			Thread.sleep(10);
		assertTrue(idle(wizard.worker));
	}

	@Test
	public void initAndSmoothBuildTheGrid() throws Exception {
		RandomCityWizard wizard=new RandomCityWizard(null);
		// Init with the default size 9, typed with a space: 9x9 vertices, 4x4 blocks.
		((RandomCityWizard.InitStep)wizard.steps.elementAt(0)).sizeField.setText("9 ");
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

		// Water typed below all land, without a Preview, leaves no coast to outline; the wizard
		// goes on.
		((RandomCityWizard.WaterStep)wizard.steps.elementAt(3)).waterHeightField.setText("-1000");
		wizard.nextButton.doClick();
		waitIdle(wizard);
		assertEquals(-1000,wizard.waterHeight,0);
		assertEquals(4,wizard.currentStep);

		// Cancel calls close(), which ends the worker.
		wizard.cancelButton.doClick();
		wizard.worker.join(5000);
		assertFalse(wizard.worker.isAlive());
	}

	/** Closing while Init still runs ends the worker once Init is done. */
	@Test
	public void closingDuringATaskEndsTheWorker() throws Exception {
		RandomCityWizard wizard=new RandomCityWizard(null);
		// Init shows its progress window, which waits for the AWT tree lock held here.
		synchronized(wizard.getTreeLock()) {
			wizard.nextButton.doClick();
			for(int i=0; i<1000 && wizard.worker.getState()!=Thread.State.BLOCKED; i++)
				Thread.sleep(10);
			assertEquals(Thread.State.BLOCKED,wizard.worker.getState());
			// What Cancel does besides disposing, which would wait for the event thread.
			wizard.close();
		}
		wizard.worker.join(10000);
		assertFalse(wizard.worker.isAlive());
	}
}
