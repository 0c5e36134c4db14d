package bravera;

import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The main window: a desktop that holds the list view frames, and the menus from which files are
 * opened and saved and views are made. main() starts the editor.
 */
public class MainWindow extends JFrame implements ActionListener {

    /** The bounds a view made from the View menu starts with. */
    protected static final Rectangle VIEW_BOUNDS = new Rectangle(10, 10, 400, 300);

    /** The target size of the PSDL file opened last, which Save PSDL writes back. */
    protected long targetSize = new PSDLFile().getTargetSize();

    public MainWindow() {
	super("City editor");
	setContentPane(new JDesktopPane());
	JMenuBar bar = new JMenuBar();
	bar.add(createMenu("File", new String[] {
	    "Open PSDL...", "Append PSDL...", "Save PSDL...", null,
	    "Import PSDL-ML...", "Export...", null,
	    "Open INST...", "Append INST...", "Save INST...", null,
	    "Open BAI...", null, "Options...", null, "Exit"}));
	bar.add(createMenu("View", new String[] {
	    "Block list", "Vertex list", "Texture list", "Height list", "Road list",
	    "INST list", "Route list", "Pathset list", null, "New terrain view"}));
	bar.add(createMenu("Tools", new String[] {"Random city..."}));
	setJMenuBar(bar);
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		exit();
	    }
	});
    }

    /** A null item stands for a separator. */
    protected JMenu createMenu(String name, String[] items) {
	JMenu menu = new JMenu(name);
	for (int i = 0; i < items.length; i++) {
	    if (items[i] == null) {
		menu.addSeparator();
		continue;
	    }
	    JMenuItem item = new JMenuItem(items[i]);
	    item.addActionListener(this);
	    menu.add(item);
	}
	return menu;
    }

    public static void main(String[] args) {
	Config.mainWindow = new MainWindow();
	// The views read from the options register with these lists, so they are set first.
	Config.setVertexList(new VertexList());
	Config.setHeightList(new HeightList());
	Config.setTextureList(new TextureList());
	Config.setBlockList(new BlockList());
	Config.setRoadList(new RoadList());
	Config.setDimensions(new Dimensions());
	// Shown first, so the terrain views that the options open stand in front of it.
	Config.mainWindow.setVisible(true);
	Config.readOptions();
    }

    protected void exit() {
	Config.writeOptions();
	System.exit(0);
    }

    /**
     * Asks for a file, starting in the open or save path; returns its path, or null when
     * cancelled. The chosen folder becomes the new open or save path.
     */
    protected String chooseFile(String title, boolean save) {
	FileDialog dialog = new FileDialog(this, title, save ? FileDialog.SAVE : FileDialog.LOAD);
	dialog.setDirectory(save ? Config.savePath : Config.openPath);
	dialog.setVisible(true);
	if (dialog.getFile() == null)
	    return null;
	if (save)
	    Config.savePath = dialog.getDirectory();
	else
	    Config.openPath = dialog.getDirectory();
	return dialog.getDirectory() + dialog.getFile();
    }

    protected void showError(Exception e) {
	JOptionPane.showMessageDialog(this, e.getMessage() == null ? e.toString() : e.getMessage(),
				      "Error", JOptionPane.ERROR_MESSAGE);
    }

    /** The city that Config holds now, as a PSDL file. */
    protected PSDLFile currentPSDL() {
	PSDLFile psdl = new PSDLFile();
	psdl.setTargetSize(targetSize);
	psdl.setUnknown3(Config.unknown3);
	psdl.setVertices(Config.getVertexList());
	psdl.setHeights(Config.getHeightList());
	psdl.setTextures(Config.getTextureList());
	psdl.setBlocks(Config.getBlockList());
	psdl.setDimensions(Config.getDimensions());
	psdl.setRoads(Config.getRoadList());
	return psdl;
    }

    /** Hands a PSDL file's lists to Config and builds the terrain from them. */
    protected void setPSDL(PSDLFile psdl, ProgressWindow monitor) {
	targetSize = psdl.getTargetSize();
	Config.unknown3 = psdl.getUnknown3();
	Config.setVertexList(psdl.getVertices());
	Config.setHeightList(psdl.getHeights());
	Config.setTextureList(psdl.getTextures());
	Config.setBlockList(psdl.getBlocks());
	Config.setDimensions(psdl.getDimensions());
	Config.setRoadList(psdl.getRoads());
	Config.setTerrainBlocks(psdl.getVertices(), psdl.getHeights(), psdl.getTextures(),
				psdl.getBlocks(), monitor);
    }

    public void actionPerformed(ActionEvent e) {
	final String command = e.getActionCommand();
	final String fileName;
	if (command.startsWith("Save") || "Export...".equals(command))
	    fileName = chooseFile(command, true);
	else if (command.startsWith("Open") || command.startsWith("Append")
		 || command.startsWith("Import"))
	    fileName = chooseFile(command, false);
	else {
	    view(command);
	    return;
	}
	if (fileName == null)
	    return;
	// Files are read and written away from the event thread, so the progress window paints.
	new Thread() {
	    public void run() {
		ProgressWindow monitor = new ProgressWindow(MainWindow.this, command);
		monitor.open();
		try {
		    file(command, fileName, monitor);
		} catch (Exception ex) {
		    showError(ex);
		}
		monitor.close();
	    }
	}.start();
    }

    protected void file(String command, String fileName, ProgressWindow monitor) throws Exception {
	if ("Open PSDL...".equals(command)) {
	    setPSDL(new PSDLFile(fileName, Config.texturePath, monitor), monitor);
	} else if ("Append PSDL...".equals(command)) {
	    PSDLFile psdl = currentPSDL();
	    psdl.append(fileName, Config.texturePath);
	    setPSDL(psdl, monitor);
	} else if ("Save PSDL...".equals(command)) {
	    currentPSDL().write(fileName, monitor);
	} else if ("Import PSDL-ML...".equals(command)) {
	    // PSDLML reports its own errors and then holds an empty city, which is not handed on.
	    PSDLFile psdl = new PSDLML(fileName, Config.texturePath, monitor).getPSDLFile();
	    if (psdl.getVertices().size() > 0 || psdl.getBlocks().size() > 0)
		setPSDL(psdl, monitor);
	} else if ("Export...".equals(command)) {
	    new PSDLML(currentPSDL()).write(fileName);
	} else if ("Open INST...".equals(command)) {
	    Config.setINSTFile(new INSTFile(fileName, monitor));
	    Config.getTerrain().redraw(); // it shows the INST objects when turned on
	} else if ("Append INST...".equals(command)) {
	    Config.instFile.append(fileName);
	    for (int i = 0; i < Config.instComponentListViews.size(); i++)
		((ListViewFrame) Config.instComponentListViews.elementAt(i)).getView()
		    .setList(Config.instFile.getComponents());
	    Config.getTerrain().redraw();
	} else if ("Save INST...".equals(command)) {
	    Config.instFile.write(fileName);
	} else if ("Open BAI...".equals(command)) {
	    Config.setBAIFile(new bravera.bai.BAIFile(fileName, monitor));
	    Config.getTerrain().redraw(); // it shows the routes when turned on
	}
    }

    /** The View and Tools menus, and Options and Exit. */
    protected void view(String command) {
	if ("Block list".equals(command)) {
	    BlockListView view = new BlockListView("Blocks");
	    view.setList(Config.getBlockList());
	    Config.addView(view, VIEW_BOUNDS);
	} else if ("Vertex list".equals(command)) {
	    VertexListView view = new VertexListView("Vertices");
	    view.setList(Config.getVertexList());
	    Config.addView(view, VIEW_BOUNDS);
	} else if ("Texture list".equals(command)) {
	    TextureListView view = new TextureListView("Textures");
	    view.setList(Config.getTextureList());
	    Config.addView(view, VIEW_BOUNDS);
	} else if ("Height list".equals(command)) {
	    HeightListView view = new HeightListView("Heights");
	    view.setList(Config.getHeightList());
	    Config.addView(view, VIEW_BOUNDS);
	} else if ("Road list".equals(command)) {
	    RoadListView view = new RoadListView("Roads");
	    view.setList(Config.getRoadList());
	    Config.addView(view, VIEW_BOUNDS);
	} else if ("INST list".equals(command)) {
	    Config.addView(new INSTComponentListView("INST"), VIEW_BOUNDS);
	} else if ("Route list".equals(command)) {
	    bravera.bai.RouteListView view = new bravera.bai.RouteListView("Routes");
	    if (Config.baiFile != null)
		view.setList(Config.baiFile.getRoutes());
	    Config.addView(view, VIEW_BOUNDS);
	} else if ("Pathset list".equals(command)) {
	    Config.addView(new PathsetListView("Pathsets"), VIEW_BOUNDS);
	} else if ("New terrain view".equals(command)) {
	    Config.addView(new TerrainView("Terrain"), VIEW_BOUNDS);
	} else if ("Random city...".equals(command)) {
	    new RandomCityWizard(Config.mainWindow).setVisible(true);
	} else if ("Options...".equals(command)) {
	    new OptionDialog(this).setVisible(true);
	} else if ("Exit".equals(command)) {
	    exit();
	}
    }
}
