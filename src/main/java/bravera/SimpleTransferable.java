package bravera;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries one object within this program for drag and drop. The single flavor is a JVM local
 * object of the object's class, and getTransferData hands back the same object.
 */
public class SimpleTransferable implements Transferable {
    protected Object object;
    protected DataFlavor flavor;

    public SimpleTransferable(Object object) {
	this.object = object;
	try {
	    // The class name is quoted, since an array class name such as "[Lbravera.VertexRef;"
	    // holds characters the MIME syntax does not allow bare.
	    flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
				    + ";class=\"" + object.getClass().getName() + "\"",
				    null, object.getClass().getClassLoader());
	} catch (ClassNotFoundException e) {
	    System.err.println("SimpleTransferable: " + e);
	}
    }

    public DataFlavor[] getTransferDataFlavors() {
	return new DataFlavor[] {flavor};
    }

    public boolean isDataFlavorSupported(DataFlavor f) {
	return flavor.equals(f);
    }

    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
	if (!isDataFlavorSupported(f))
	    throw new UnsupportedFlavorException(f);
	return object;
    }
}
