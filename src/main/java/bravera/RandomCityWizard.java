/*
 * Drives a step-by-step dialog that builds a random terrain grid and traces a water outline on it.
 * Each page's next or Preview handler copies its fields into the outer parameters and passes a
 * task code to one background Worker thread, which does the heavy work on its own thread. INIT
 * must come first: it builds the vertices grid, the block list and the texture list and stores
 * them in Config. SMOOTH then raises heights in place by midpoint displacement. WATER cuts every
 * block and the grid border at waterHeight and chains the crossings into coloured outlines. The
 * parameter fields and vertices are shared between the dialog pages and the worker thread.
 */
package bravera;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.media.j3d.LineArray;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * Holds the terrain parameters and grid that the pages and the worker share; the pages are inner
 * classes so their handlers can write these fields directly.
 */
public class RandomCityWizard extends Wizard {
	
	/**
	 * Grid points per side. smooth halves the span size-1 on each pass, which is why the label
	 * asks for (2^n)+1; with 9 the passes use spans 4, 2 and 1.
	 */
	protected int size=9;
	/**
	 * Width of the square in metres; init centres it on the origin on x and z.
	 */
	protected float sideLength=500;
	protected float initialHeight=0;
	/**
	 * Used as -smoothness in a power of two: each smooth pass multiplies the random amplitude by
	 * 2^-smoothness, so 1.0 halves it per pass while the default 0.001 leaves it almost unchanged.
	 */
	protected float smoothness=0.001f;
	/**
	 * Sets the random amplitude: the first smooth pass uses heightScale*2^-smoothness, and offsets
	 * range over plus or minus half of it.
	 */
	protected float heightScale=10;
	/**
	 * Level at which the preview plane and the outline are cut; compared with vertex y values.
	 */
	protected float waterHeight=0;

	/**
	 * Built in the constructor, which also starts its thread, so it exists before any page can
	 * call setTask.
	 */
	protected Worker worker;

	protected Frame mainWindow;
	
	/**
	 * Indexed [x][y], column first and then row. Filled by init; smooth and water read it, so INIT
	 * has to run before them.
	 */
	protected Vertex3D[][] vertices;

	public RandomCityWizard(Frame mainWindow) {
		super(mainWindow,"Random City");
		this.mainWindow=mainWindow;
		
		// Created before the steps are added because each step's next and the Preview button call
		// worker.setTask.
		worker=new Worker();

		// The order of addStep calls is the page order, so INIT runs before SMOOTH and WATER,
		// which use its grid.
		addStep(new InitStep());
		addStep(new SeedStep());
		addStep(new SmoothStep());
		addStep(new WaterStep());
		addStep(new FlattenStep());
		addStep(new RoadStep());
		addStep(new BuildingStep());
		
		addNavigation();
		
		setSize();
		setCurrentStep(0);
	}

	protected void finish() {
		System.err.println("Finnish");
	}

	/**
	 * Setting EXIT ends the worker loop once any task in progress returns; the thread then closes
	 * the progress window.
	 */
	protected void close() {
		worker.setTask(EXIT);
	}

	class InitStep extends WizardStep {
		protected IntField sizeField=new IntField();
		protected FloatField sideLengthField=new FloatField();
		protected FloatField initialHeightField=new FloatField();

		public InitStep() {
			super("Init",null);
			ClassLoader loader=ClassLoader.getSystemClassLoader();
			setIcon(new ImageIcon(loader.getResource("icons/RandomCity_Init.png")));
			
			GridBagLayout layout=new GridBagLayout();
			GridBagConstraints constraints=new GridBagConstraints();

			content.setLayout(layout);

			sizeField.setValue(size);
			constraints.fill=GridBagConstraints.NONE;
			// RELATIVE puts the label in the next-to-last cell and REMAINDER ends the row with the
			// field, so each label-field pair forms one row; weightx 1.0 lets only the field
			// stretch sideways.
			constraints.gridwidth=GridBagConstraints.RELATIVE;
			constraints.gridheight=1;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
			constraints.anchor=GridBagConstraints.NORTHWEST;
			content.add(new JLabel("Size ((2^n)+1): "),constraints);
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.gridheight=1;
			constraints.weightx=1.0;
			constraints.weighty=0.0;
			content.add(sizeField,constraints);

			sideLengthField.setValue(sideLength);
			constraints.fill=GridBagConstraints.NONE;
			constraints.gridwidth=GridBagConstraints.RELATIVE;
			constraints.gridheight=1;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
			constraints.anchor=GridBagConstraints.NORTHWEST;
			content.add(new JLabel("Side length (m): "),constraints);
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.gridheight=1;
			constraints.weightx=1.0;
			constraints.weighty=0.0;
			content.add(sideLengthField,constraints);

			initialHeightField.setValue(initialHeight);
			constraints.fill=GridBagConstraints.NONE;
			constraints.gridwidth=GridBagConstraints.RELATIVE;
			constraints.gridheight=1;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
			constraints.anchor=GridBagConstraints.NORTHWEST;
			content.add(new JLabel("Initial height (m): "),constraints);
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.gridheight=1;
			constraints.weightx=1.0;
			constraints.weighty=0.0;
			content.add(initialHeightField,constraints);
		}

		/**
		 * Copies the typed values into the shared fields before queuing INIT, so the worker reads
		 * them when it builds the grid; a new size replaces the grid entirely.
		 */
		public void next() {
			sideLength=sideLengthField.getValue();
			size=sizeField.getValue();
			initialHeight=initialHeightField.getValue();
			worker.setTask(INIT);
		}
		public void prev() {
			System.err.println("Init Prev");
		}
	}

	class SeedStep extends WizardStep {
		public SeedStep() {
			super("Seed",null);
			ClassLoader loader=ClassLoader.getSystemClassLoader();
			setIcon(new ImageIcon(loader.getResource("icons/RandomCity_Seed.png")));
		}

		public void next() {
			worker.setTask(SEED);
		}
		public void prev() {
			System.err.println("Seed Prev");
		}
	}

	class SmoothStep extends WizardStep {
		protected FloatField smoothnessField=new FloatField();
		protected FloatField heightScaleField=new FloatField();

		public SmoothStep() {
			super("Smooth",null);
			ClassLoader loader=ClassLoader.getSystemClassLoader();
			setIcon(new ImageIcon(loader.getResource("icons/RandomCity_Smooth.png")));
			
			GridBagLayout layout=new GridBagLayout();
			GridBagConstraints constraints=new GridBagConstraints();

			content.setLayout(layout);

			smoothnessField.setValue(smoothness);
			constraints.fill=GridBagConstraints.NONE;
			constraints.gridwidth=GridBagConstraints.RELATIVE;
			constraints.gridheight=1;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
			constraints.anchor=GridBagConstraints.NORTHWEST;
			content.add(new JLabel("Smoothness (0.0-1.0): "),constraints);
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.gridheight=1;
			constraints.weightx=1.0;
			constraints.weighty=0.0;
			content.add(smoothnessField,constraints);

			heightScaleField.setValue(heightScale);
			constraints.fill=GridBagConstraints.NONE;
			constraints.gridwidth=GridBagConstraints.RELATIVE;
			constraints.gridheight=1;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
			constraints.anchor=GridBagConstraints.NORTHWEST;
			content.add(new JLabel("Height scale: "),constraints);
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.gridheight=1;
			constraints.weightx=1.0;
			constraints.weighty=0.0;
			content.add(heightScaleField,constraints);
		}

		/**
		 * Values are stored before SMOOTH is queued. smooth overwrites every non-corner height
		 * from averages of points it has just computed, and the four corners are never written, so
		 * running it again gives a fresh surface from the same corner heights.
		 */
		public void next() {
			smoothness=smoothnessField.getValue();
			heightScale=heightScaleField.getValue();
			worker.setTask(SMOOTH);
		}
		public void prev() {
			System.err.println("Smooth Prev");
		}
	}

	/**
	 * Preview draws only a flat level, while next computes the outline; both read waterHeightField
	 * first.
	 */
	class WaterStep extends WizardStep implements ActionListener {
		protected FloatField waterHeightField=new FloatField();

		public WaterStep() {
			super("Water",null);
			ClassLoader loader=ClassLoader.getSystemClassLoader();
			setIcon(new ImageIcon(loader.getResource("icons/RandomCity_Water.png")));
			
			GridBagLayout layout=new GridBagLayout();
			GridBagConstraints constraints=new GridBagConstraints();

			content.setLayout(layout);

			waterHeightField.setValue(waterHeight);
			constraints.fill=GridBagConstraints.NONE;
			constraints.gridwidth=GridBagConstraints.RELATIVE;
			constraints.gridheight=1;
			constraints.weightx=0.0;
			constraints.weighty=0.0;
			constraints.anchor=GridBagConstraints.NORTHWEST;
			content.add(new JLabel("Water height (m): "),constraints);
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.gridheight=1;
			constraints.weightx=1.0;
			constraints.weighty=0.0;
			content.add(waterHeightField,constraints);

			JButton button=new JButton("Preview");
			button.setActionCommand("preview");
			button.addActionListener(this);
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.gridwidth=GridBagConstraints.REMAINDER;
			constraints.gridheight=1;
			constraints.weightx=1.0;
			// weighty 1.0 on the last row takes the spare height, keeping the rows above packed at
			// the top.
			constraints.weighty=1.0;
			content.add(button,constraints);
		}

		/**
		 * The field is read on every action, but only the preview command queues a task; the
		 * worker reads waterHeight when it renders.
		 */
		public void actionPerformed(ActionEvent e) {
			waterHeight=waterHeightField.getValue();
			if("preview".equals(e.getActionCommand())) {
				worker.setTask(WATER_PREVIEW);
			}
		}

		/**
		 * The field is read again, so a height typed without a Preview click counts too.
		 */
		public void next() {
			waterHeight=waterHeightField.getValue();
			worker.setTask(WATER);
		}
		public void prev() {
			System.err.println("Water Prev");
		}
	}

	class FlattenStep extends WizardStep {
		public FlattenStep() {
			super("Flatten",null);
			ClassLoader loader=ClassLoader.getSystemClassLoader();
			setIcon(new ImageIcon(loader.getResource("icons/RandomCity_Flatten.png")));
		}

		public void next() {
			System.err.println("Flatten Next");
		}
		public void prev() {
			System.err.println("Flatten Prev");
		}
	}

	class RoadStep extends WizardStep {
		public RoadStep() {
			super("Road",null);
			ClassLoader loader=ClassLoader.getSystemClassLoader();
			setIcon(new ImageIcon(loader.getResource("icons/RandomCity_Roads.png")));
		}

		public void next() {
			System.err.println("Road Next");
		}
		public void prev() {
			System.err.println("Road Prev");
		}
	}

	class BuildingStep extends WizardStep {
		public BuildingStep() {
			super("Building",null);
			ClassLoader loader=ClassLoader.getSystemClassLoader();
			setIcon(new ImageIcon(loader.getResource("icons/RandomCity_Buildings.png")));
		}

		public void next() {
			System.err.println("Building Next");
		}
		public void prev() {
			System.err.println("Building Prev");
		}
	}

	/**
	 * Task codes passed to setTask; run compares them only for equality, so they just need to be
	 * distinct, and EXIT is also the loop's stop condition.
	 */
	protected static final int IDLE=0;
	protected static final int INIT=1;
	protected static final int SEED=2;
	protected static final int SMOOTH=3;
	protected static final int WATER_PREVIEW=4;
	protected static final int WATER=5;
	protected static final int FLATTEN=6;
	protected static final int ROAD=7;
	protected static final int BUILDING=8;
	protected static final int EXIT=10000;
	/**
	 * Background thread that runs one generation task at a time. setTask stores the state and
	 * interrupts, which wakes the IDLE sleep. Every task sets the state back to IDLE before it
	 * runs, so a task or EXIT set meanwhile is kept, and EXIT leaves the loop and closes the
	 * progress window.
	 */
	class Worker extends Thread {
		/**
		 * Written by setTask on the caller's thread and read by run on the worker thread.
		 */
		protected int state=IDLE;
		protected ProgressWindow monitor;

		public Worker() {
			// The monitor is created before start so run never finds it unset; each task opens and
			// closes it again.
			monitor=new ProgressWindow(mainWindow,"Generating random city");
			start();
		}

		/**
		 * A second call before the worker picks up the first replaces it, so only the latest task
		 * runs. An interrupt that lands while a task is running leaves the interrupt flag set, so
		 * the next IDLE sleep throws at once and the loop reads state again.
		 */
		public void setTask(int state) {
			this.state=state;
			interrupt();
		}

		public void run() {
			while(state!=EXIT) {
				switch(state) {
				case IDLE:
					try {
						// Sleeps with no practical end; the interrupt from setTask ends it, and
						// the empty catch falls through so the loop re-checks state.
						sleep(Long.MAX_VALUE);
					} catch(InterruptedException e) {
					}
					break;
				case INIT:
					state=IDLE;
					init();
					break;
				case SEED:
					state=IDLE;
					break;
				case SMOOTH:
					state=IDLE;
					smooth();
					break;
				case WATER_PREVIEW:
					state=IDLE;
					waterPreview();
					break;
				case WATER:
					state=IDLE;
					water();
					break;
				case FLATTEN:
					state=IDLE;
					break;
				case ROAD:
					state=IDLE;
					break;
				case BUILDING:
					state=IDLE;
					break;
				}
			}
			monitor.close();
		}

		protected void init()
		{
			monitor.setNote("Initializing surface");
			monitor.setProgress(0);
			monitor.setMinimum(0);
			monitor.setMaximum(1);
			monitor.open();

			// A new array on each run, so earlier heights and any grid of another size are
			// dropped.
			vertices=new Vertex3D[size][size];

			// Starts at -sideLength/2 on both x and z so the square is centred on the origin.
			float startPos=-(sideLength/2);
			// Spacing divides by the size-1 gaps: with the defaults, 500/8=62.5, so columns run
			// from -250 to 250.
			float delta=sideLength/(size-1);

			VertexList vertexList=new VertexList();

			float h,x,z;
			z=startPos;
			// The outer loop walks rows along z and the inner loop walks columns along x; adding
			// in this order puts point (i,y) at list index y*size+i, the same index coord2offset
			// computes.
			for(int y=0; y<size; y++) {
				x=startPos;
				for(int i=0; i<size; i++) {
					h=initialHeight;

					vertices[i][y]=new Vertex3D(x,h,z);
					vertexList.add(vertices[i][y]);
					x+=delta;
				}
				z+=delta;
			}
			
			// Config receives the lists that the renderer and water() later read back.
			Config.setVertexList(vertexList);

			// The order of adds gives the indices 0, 1 and 2 that addGround picks between.
			TextureList textures=new TextureList();
			textures.add(new TextureMap("s_grass",Config.texturePath));
			textures.add(new TextureMap("s_grass2mud",Config.texturePath));
			textures.add(new TextureMap("s_rock_concrt",Config.texturePath));
			Config.setTextureList(textures);

			BlockList blockList=new BlockList();
			int n=0;
			// Block centres sit on odd coordinates 1, 3 ... size-2, each block covering the 3x3
			// points around it and sharing edges with its neighbours. With size 9 that gives
			// 4x4=16 blocks, numbered n row by row from y=1, which the neighbour arithmetic in
			// addPerimeter relies on.
			for(int y=1; y<size-1; y+=2) {
				for(int x2=1; x2<size-1; x2+=2) {
					Block b=new Block();
					addPerimeter(x2,y,size,b,n);
					addGround(x2,y,size,b,textures);
					blockList.add(b);
					n++;
				}
			}
			Config.setBlockList(blockList);
			
			monitor.setProgress(0);
			Config.getTerrain().renderPSDL(Config.getVertexList(),Config.getHeightList(),Config.getTextureList(),Config.getBlockList(),monitor);
			
			monitor.close();
		}

		protected void smooth()
		{
			// h2 is the per-pass amplitude factor: with smoothness 1.0 it is 0.5, so the
			// amplitudes run heightScale/2, /4, /8.
			float h2=(float)Math.pow(2,-smoothness);
			float rand=heightScale*h2;

			// r is the last index and dist is half the span; for size 9 the passes use dist 4, 2
			// and 1, stopping when integer halving reaches 0.
			int r=size-1;
			int dist=r/2;
			float h;
			int taskCount=0;

			monitor.setNote("Generating surface");
			monitor.setProgress(0);
			monitor.setMinimum(0);
			// One step per pass: dist 4, 2 and 1 give 3.
			monitor.setMaximum((int)(Math.log(dist)/Math.log(2))+1);
			monitor.open();
			
			while(dist!=0) {
				monitor.setProgress(taskCount++);

				// Square step: points at odd multiples of dist in both x and y get the mean of the
				// four diagonal points dist away, plus a random offset within plus or minus
				// rand/2. For size 9 the first pass sets only (4,4), from the four corners.
				for(int y=dist; y<r; y+=(2*dist)) {
					for(int x=dist; x<r; x+=(2*dist)) {
						h=(float)(rand*(Math.random()-0.5))+avgSquareVals(y,x,dist,size,vertices);
						vertices[x][y].y=h;
					}
				}

				//diamond step, every other row starts offset by dist
				boolean odd=false;
				// Rows run over multiples of dist below r. odd turns true on row 0, so rows 0,
				// 2*dist ... start at x=dist and rows dist, 3*dist ... start at x=0; together
				// these are the points whose x+y is an odd multiple of dist, which the square step
				// left unset.
				for(int y=0; y<r; y+=dist) {
					odd=!odd;
					for(int x=0; x<r; x+=(2*dist)) {
						// The shift happens only at x==0, so the loop then steps by 2*dist
						// starting from dist.
						if(odd&&(x==0))
							x+=dist;
						// avgDiamondVals averages the four points dist away in x and y, wrapping
						// at row 0 and column 0. Row r and column r are never visited, so the
						// lines below copy row 0 and column 0 into them, and opposite borders end
						// up equal.
						h=(float)(rand*(Math.random()-0.5))+avgDiamondVals(y,x,dist,size,r,vertices);
						vertices[x][y].y=h;

						//copy to borders if needed
						if(y==0)
							vertices[x][r].y=vertices[x][y].y;
						if(x==0)
							vertices[r][y].y=vertices[x][y].y;
					}
				}
				// The amplitude shrinks by h2 for the next, finer pass.
				rand*=h2;
				dist/=2;
			}
			
			Config.getTerrain().renderPSDL(Config.getVertexList(),Config.getHeightList(),Config.getTextureList(),Config.getBlockList(),monitor);

			monitor.close();
		}

		/**
		 * Draws a flat level at waterHeight over the current vertex list without touching edges or
		 * polygons.
		 */
		protected void waterPreview()
		{
			Config.getTerrain().renderLevel(Config.getVertexList(),waterHeight);
		}
		
		/**
		 * A directed segment; grouping joins an edge only when its start meets the previous edge's
		 * end, so direction matters.
		 */
		class Edge {
			public Vertex3D start;
			public Vertex3D end;
			public Edge(Vertex3D start,Vertex3D end)
			{
				this.start=start;
				this.end=end;
			}
			
			public String toString()
			{
				return "("+start+")-("+end+")";
			}
		}
		
		/**
		 * Raw Vector holding Edge objects, with typed accessors that cast.
		 */
		class EdgeList extends Vector {
			public Edge edgeAt(int index)
			{
				return (Edge)elementAt(index);
			}
			
			public Edge removeEdge(int index)
			{
				return (Edge)remove(index);
			}
		}
		
		/**
		 * Shared by water and its helpers: water clears edges, intersectFace and
		 * water_checkEdgeSegment append to it, and water_groupEdges empties it into polygons, a
		 * list of EdgeLists.
		 */
		protected EdgeList edges=new EdgeList();
		protected Vector polygons=new Vector();
		
		/**
		 * Builds the water outline in three stages: triangle crossings per block, runs below the
		 * water along the border, then chaining into polygons drawn as coloured lines. Needs init
		 * to have stored the block and vertex lists and filled vertices.
		 */
		protected void water()
		{
			edges.clear();
			
			BlockList blockList=Config.getBlockList();
			VertexList vertexList=Config.getVertexList();

			for(int nBlock=0; nBlock<blockList.size(); nBlock++) {
				PerimeterList perimeter=blockList.blockAt(nBlock).getPerimeter();
				// Each perimeter starts at the block centre, so v1 is the centre and each triangle
				// fans from it across one step of the ring.
				Vertex3D v1=vertexList.vertexAt(perimeter.perimeterAt(0).getIndex());
				Vertex3D v2=vertexList.vertexAt(perimeter.perimeterAt(1).getIndex());
				
				int n=2;
				while(n<perimeter.size()) {
					Vertex3D v0=v2;
					// A corner shared with several neighbours is repeated in the perimeter, so v2
					// advances past entries at v0's position and each triangle spans to the next
					// distinct point.
					while((v0.x==v2.x)&&
							(v0.y==v2.y)&&
							(v0.z==v2.z)) {
						v2=vertexList.vertexAt(perimeter.perimeterAt(n++).getIndex());
					}
					
					// Adds at most one edge, where the plane at waterHeight crosses the triangle.
					intersectFace(v1,v0,v2,waterHeight);
				}
			}

			//check final edges
			Vertex3D startTop=null;
			Vertex3D startRight=null;
			Vertex3D startBottom=null;
			Vertex3D startLeft=null;
			for(int nLine=0; nLine<size-1; nLine++) {
				//top
				startTop=water_checkEdgeSegment(nLine,
						vertices[nLine][size-1],
						vertices[nLine+1][size-1],
						startTop);

				//right
				startRight=water_checkEdgeSegment(nLine,
						vertices[size-1][(size-1)-nLine],
						vertices[size-1][((size-1)-nLine)-1],
						startRight);

				//bottom
				startBottom=water_checkEdgeSegment(nLine,
						vertices[(size-1)-nLine][0],
						vertices[((size-1)-nLine)-1][0],
						startBottom);
				
				//left
 				startLeft=water_checkEdgeSegment(nLine,
						vertices[0][nLine],
						vertices[0][nLine+1],
						startLeft);
			}
			
			// Counted before grouping, because grouping empties edges; the LineArray needs two
			// points per edge. Java 3D refuses an empty one, so with no edges no outline is drawn.
			int nEdges=edges.size();
			water_groupEdges();
			
			LineArray lines=nEdges==0?null:new LineArray(nEdges*2,LineArray.COORDINATES|LineArray.COLOR_3);
			// n indexes LineArray vertices; since grouping moves every edge into a polygon, it
			// ends at 2*nEdges.
			int n=0;
			for(int nPolygon=0; nPolygon<polygons.size(); nPolygon++) {
				EdgeList polygon=(EdgeList)polygons.elementAt(nPolygon);
				System.err.println("Polygon "+Integer.toString(nPolygon)+", "+Integer.toString(polygon.size())+" edges");
				// Brightness ramps along each polygon from 1/3 to 1. With 4 edges delta is 1/6, so
				// edge k runs from 1/3+k/6 to 1/3+(k+1)/6, which shows the direction. The hue
				// nPolygon/polygons.size() gives each polygon its own colour.
				float delta=2.0f/(3.0f*polygon.size());
				for(int nEdge=0; nEdge<polygon.size(); nEdge++) {
					Edge e=polygon.edgeAt(nEdge);
					lines.setCoordinate(n,new Point3f(e.start.x,e.start.y,e.start.z));
					Color c=Color.getHSBColor((float)nPolygon/polygons.size(),1.0f,(nEdge*delta)+(1.0f/3.0f));
					lines.setColor(n,new Color3f(c));
					n++;
					lines.setCoordinate(n,new Point3f(e.end.x,e.end.y,e.end.z));
					c=Color.getHSBColor((float)nPolygon/polygons.size(),1.0f,((nEdge+1)*delta)+(1.0f/3.0f));
					lines.setColor(n,new Color3f(c));
					n++;
				}
			}
			
			Config.getTerrain().renderEdges(lines);
		}
		
		/**
		 * Tracks one border run below the water and returns the open start point for the next
		 * segment, or null. A run opens at the border's first point if it is under water, or where
		 * the height falls through waterHeight. It closes where the height rises back, or at the
		 * border's last point. Example with water 0 and heights 5, -1, -2, 3: it opens 5/6 along
		 * the first segment and closes 2/5 along the third. Strict comparisons mean a point
		 * exactly at waterHeight neither opens nor closes a run.
		 */
		protected Vertex3D water_checkEdgeSegment(int nLine,Vertex3D start,Vertex3D end,Vertex3D startEdge)
		{
			//start edge on first segment
			if(nLine==0) {
				if(start.y<waterHeight) {
					startEdge=start;
				}
			}

			//find edge physically hitting the border
			if((start.y>waterHeight)&&
					(end.y<waterHeight)) {
				startEdge=intersectLine(start,end,waterHeight);
			} else if((start.y<waterHeight)&&
						(end.y>waterHeight)&&
						(startEdge!=null)) {
				edges.add(new Edge(startEdge,intersectLine(start,end,waterHeight)));
				startEdge=null;
			}

			//end edge on last segment
			if(nLine==(size-2)) {
				if((end.y<waterHeight)&&
						(startEdge!=null)) {
					edges.add(new Edge(startEdge,end));
					startEdge=null;
				}
			}
			
			return startEdge;
		}

		/**
		 * Greedy chaining: takes the first remaining edge as a new polygon, then rescans for an
		 * edge starting at the current end, compared after rounding to hundredths, until none is
		 * found. A chain with no match stays an open polygon, and the scan is quadratic in the
		 * edge count.
		 */
		protected void water_groupEdges()
		{
			polygons.clear();
			
			//chain edges whose start matches the previous edge's end into polygons
			while(edges.size()!=0) {
				Edge edge=edges.removeEdge(0);

				System.err.println("Edge: "+edge);
				EdgeList polygon=new EdgeList();
				polygon.add(edge);
				polygons.add(polygon);

				boolean didFind=true;
				while(didFind) {
					didFind=false;
					for(int nEdge=0; nEdge<edges.size(); nEdge++) {
						Edge nextEdge=edges.edgeAt(nEdge);

						System.err.println(" "+nEdge+" "+nextEdge);
						if((round(nextEdge.start.x,100)==round(edge.end.x,100))&&
								(round(nextEdge.start.y,100)==round(edge.end.y,100))&&
								(round(nextEdge.start.z,100)==round(edge.end.z,100))) {
							edges.removeEdge(nEdge);
							polygon.add(nextEdge);
							edge=nextEdge;
							didFind=true;
							break;
						}
					}
				}
			}
			System.err.println("nPolygons: "+Integer.toString(polygons.size()));
		}
		
		/**
		 * Scales, adds 0.5 and truncates toward zero: round(1.234,100) is (int)123.9=123, giving
		 * 1.23. Both sides of each comparison go through it, so two end points computed from the
		 * same crossing compare equal unless they straddle a rounding boundary.
		 */
		protected float round(float value,int accuracy)
		{
			return ((float)((int)(value*accuracy+0.5f)))/accuracy;
		}
		
		/**
		 * Exactly two crossed sides give one edge; zero or three give none. When the lone vertex
		 * on the other side lies below y, the edge runs from the crossing on the side entering
		 * that vertex to the crossing on the side leaving it, in v0, v1, v2 order; otherwise it
		 * runs the other way.
		 */
		protected void intersectFace(Vertex3D v0,Vertex3D v1,Vertex3D v2,float y)
		{
			Vertex3D pL01=intersectLine(v0,v1,y);
			Vertex3D pL12=intersectLine(v1,v2,y);
			Vertex3D pL20=intersectLine(v2,v0,y);
			
			if((pL01==null)&&(pL12!=null)&&(pL20!=null)) {
				//find off side
				if(v2.y<y) {
					edges.add(new Edge(pL12,pL20));
				} else {
					edges.add(new Edge(pL20,pL12));
				}
			} else if((pL01!=null)&&(pL12==null)&&(pL20!=null)) {
				//find off side
				if(v0.y<y) {
					edges.add(new Edge(pL20,pL01));
				} else {
					edges.add(new Edge(pL01,pL20));
				}
			} else if((pL01!=null)&&(pL12!=null)&&(pL20==null)) {
				//find off side
				if(v1.y<y) {
					edges.add(new Edge(pL01,pL12));
				} else {
					edges.add(new Edge(pL12,pL01));
				}
			}
		}
		
		/**
		 * Linear interpolation: delta is how far along v0-v1 the height y lies. With v0.y=-2,
		 * v1.y=6 and y=0, delta is 0.25, so x and z are taken a quarter of the way along. Only
		 * 0<delta<1 counts, so a crossing exactly at an end point returns null, and equal heights
		 * give an infinite or NaN delta that also fails the test.
		 */
		protected Vertex3D intersectLine(Vertex3D v0,Vertex3D v1,float y)
		{
			float delta=(y-v0.y)/(v1.y-v0.y);
			if((delta>0)&&(delta<1)) {
				float x=v0.x+(delta*(v1.x-v0.x));
				float z=v0.z+(delta*(v1.z-v0.z));
				return new Vertex3D(x,y,z);
			}
			
			return null;
		}

		/**
		 * For interior points it averages the four neighbours stride away in x and y. On row 0 the
		 * missing lower neighbour is taken from row r-stride, so for size 9 and stride 4 at column
		 * 4 it averages (0,0), (8,0) and (4,4) counted twice. Column 0 wraps the same way to
		 * column r-stride.
		 */
		protected float avgDiamondVals(int i,int rowcol,int stride,int size,int r,Vertex3D[][] vertices)
		{
			// i is the row, rowcol is the col
			if(i==0)
				return (vertices[rowcol-stride][i].y+vertices[rowcol+stride][i].y+vertices[rowcol][r-stride].y+vertices[rowcol][i+stride].y)*0.25f;

			// "wrap around" the array for top, bottom and right
			if(i==size-1)
				return (vertices[rowcol-stride][i].y+vertices[rowcol+stride][i].y+vertices[rowcol][i-stride].y+vertices[rowcol][0+stride].y)*0.25f;

			if(rowcol==0)
				return (vertices[rowcol][i-stride].y+vertices[rowcol][i+stride].y+vertices[rowcol+stride][i].y+vertices[r-stride][i].y)*0.25f;

			if(rowcol==size-1)
				return (vertices[rowcol][i-stride].y+vertices[rowcol][i+stride].y+vertices[rowcol-stride][i].y+vertices[0+stride][i].y)*0.25f;

			return (vertices[rowcol][i-stride].y+vertices[rowcol][i+stride].y+vertices[rowcol-stride][i].y+vertices[rowcol+stride][i].y)*0.25f;
		}

		/**
		 * Averages the four diagonal corners at (j±stride, i±stride); smooth passes only centres
		 * that lie stride away from both borders, which keeps the indices in range.
		 */
		protected float avgSquareVals(int i,int j,int stride,int size,Vertex3D[][] vertices)
		{
			// assume i & j are midpoints
			return (vertices[j-stride][i-stride].y+vertices[j+stride][i-stride].y+vertices[j-stride][i+stride].y+vertices[j+stride][i+stride].y)*0.25f;
		}

		/**
		 * Row-major grid index that matches the vertex list order built in init: (3,2) at size 9
		 * gives 21.
		 */
		protected char coord2offset(int x,int y,int size)
		{
			// Offsets are stored as char, and 0xffff is reserved as noBlock, so size*size must stay
			// below 0xffff. The largest (2^n)+1 that fits is 129 (129*129=16641); 257 would give
			// 66049 and wrap.
			return (char)((y*size)+x);
		}
		
		/**
		 * Walks the block's outline from the centre, round the eight ring vertices and back to the
		 * centre. Each point is tagged with the block across that side. A corner shared by several
		 * blocks is added once per existing neighbour, or once with noBlock on the grid border, so
		 * every corner appears at least once.
		 */
		protected void addPerimeter(int x,int y,int size,Block block,int blockIndex)
		{
			char nextoff,prevoff,topoff,bottomoff,topnextoff,topprevoff,bottomnextoff,bottomprevoff;
			char noBlock=0xffff;

			//neighbouring block indices, noBlock where there is none
			nextoff=(x==(size-2))?noBlock:(char)(blockIndex+1);
			prevoff=(x==1)?noBlock:(char)(blockIndex-1);
			// blockIndex receives the block index n. For odd size, size/2 equals the (size-1)/2
			// blocks per row, so the block above is n+size/2. For example, block 5 at size 9 has
			// block 9 above and block 1 below.
			topoff=(y==(size-2))?noBlock:(char)(blockIndex+(size/2));
			bottomoff=(y==1)?noBlock:(char)(blockIndex-(size/2));

			// Diagonal neighbours add or subtract size/2 and then 1; at size 9, block 5 gets 10 at
			// top-right and 0 at bottom-left. A neighbour on a missing row or column becomes
			// noBlock.
			topnextoff=((y==(size-2))||(x==(size-2)))?noBlock:(char)(blockIndex+(size/2)+1);
			topprevoff=((y==(size-2))||(x==1))?noBlock:(char)(blockIndex+(size/2)-1);
			bottomnextoff=((y==1)||(x==(size-2)))?noBlock:(char)(blockIndex-(size/2)+1);
			bottomprevoff=((y==1)||(x==1))?noBlock:(char)(blockIndex-(size/2)-1);

			block.addVertex(new PerimeterVertex(coord2offset(x,y,size),noBlock));

			//prev
			block.addVertex(new PerimeterVertex(coord2offset(x-1,y+1,size),prevoff));
			block.addVertex(new PerimeterVertex(coord2offset(x-1,y,size),prevoff));

			// The bottom-left corner is tagged prevoff when a left neighbour exists; with no left,
			// bottom or bottom-left block, as for block 0, it is added once with noBlock.
			if((prevoff!=noBlock)||((prevoff==noBlock)&&(bottomoff==noBlock)&&(bottomprevoff==noBlock)))
				block.addVertex(new PerimeterVertex(coord2offset(x-1,y-1,size),prevoff));

			//bottomprev
			if(bottomprevoff!=noBlock)
				block.addVertex(new PerimeterVertex(coord2offset(x-1,y-1,size),bottomprevoff));

			//bottom
			if(bottomoff!=noBlock)
				block.addVertex(new PerimeterVertex(coord2offset(x-1,y-1,size),bottomoff));

			block.addVertex(new PerimeterVertex(coord2offset(x,y-1,size),bottomoff));

			//bottomnext
			if((bottomoff!=noBlock)||((bottomoff==noBlock)&&(nextoff==noBlock)&&(bottomnextoff==noBlock)))
				block.addVertex(new PerimeterVertex(coord2offset(x+1,y-1,size),bottomoff));

			if(bottomnextoff!=noBlock)
				block.addVertex(new PerimeterVertex(coord2offset(x+1,y-1,size),bottomnextoff));

			//next
			if(nextoff!=noBlock)
				block.addVertex(new PerimeterVertex(coord2offset(x+1,y-1,size),nextoff));

			block.addVertex(new PerimeterVertex(coord2offset(x+1,y,size),nextoff));

			//topnext
			if((nextoff!=noBlock)||((nextoff==noBlock)&&(topoff==noBlock)&&(topnextoff==noBlock)))
				block.addVertex(new PerimeterVertex(coord2offset(x+1,y+1,size),nextoff));

			if(topnextoff!=noBlock)
				block.addVertex(new PerimeterVertex(coord2offset(x+1,y+1,size),topnextoff));

			//top
			if(topoff!=noBlock)
				block.addVertex(new PerimeterVertex(coord2offset(x+1,y+1,size),topoff));

			block.addVertex(new PerimeterVertex(coord2offset(x,y+1,size),topoff));

			//topprev
			if((topoff!=noBlock)||((topoff==noBlock)&&(topprevoff==noBlock)))
				block.addVertex(new PerimeterVertex(coord2offset(x-1,y+1,size),topoff));

			if(topprevoff!=noBlock)
				block.addVertex(new PerimeterVertex(coord2offset(x-1,y+1,size),topprevoff));

			//loop to first
			block.addVertex(new PerimeterVertex(coord2offset(x,y,size),noBlock));
		}

		/**
		 * Gives the block one texture attribute and one Attribute0030. Its vertex refs list the
		 * centre, then the ring from (x-1,y+1) along the top, down the right, along the bottom and
		 * up the left, then (x-1,y+1) and the centre again. That makes 11 refs, running the
		 * opposite way round from addPerimeter's ring.
		 */
		protected void addGround(int x,int y,int size,Block block,TextureList textures)
		{
			TextureAttribute landTexture=new TextureAttribute();
			// Math.random()*2+0.5 lies in [0.5,2.5) and the char cast truncates, so index 0 comes
			// from [0.5,1), 1 from [1,2) and 2 from [2,2.5): chances of 1/4, 1/2 and 1/4.
			landTexture.ref=new TextureMapRef((char)((Math.random()*2.0)+0.5),textures);
			block.addAttribute(landTexture);

			Attribute0030 blockPrim=new Attribute0030();
			VertexRefList vertexRefList=blockPrim.getVertexRefs();
			vertexRefList.add(new VertexRef(coord2offset(x,y,size)));

			//prev
			vertexRefList.add(new VertexRef(coord2offset(x-1,y+1,size)));
			vertexRefList.add(new VertexRef(coord2offset(x,y+1,size)));

			//top
			vertexRefList.add(new VertexRef(coord2offset(x+1,y+1,size)));

			//next
			vertexRefList.add(new VertexRef(coord2offset(x+1,y,size)));

			//bottom
			vertexRefList.add(new VertexRef(coord2offset(x+1,y-1,size)));
			vertexRefList.add(new VertexRef(coord2offset(x,y-1,size)));

			vertexRefList.add(new VertexRef(coord2offset(x-1,y-1,size)));
			vertexRefList.add(new VertexRef(coord2offset(x-1,y,size)));
			vertexRefList.add(new VertexRef(coord2offset(x-1,y+1,size)));
			vertexRefList.add(new VertexRef(coord2offset(x,y,size)));
			
			block.addAttribute(blockPrim);
		}
	}
}
