/*
 * Connects one AWT component to drag and drop by acting as its gesture listener, drag source
 * listener and drop target listener at once. A recognized drag asks the SimpleDNDSourceTarget for
 * an object and, if it gets one, starts a drag carrying it in a SimpleTransferable. A drop reads
 * the data in the first offered flavor. It then calls the target's public drop method whose
 * parameters are the data's runtime class and DropTargetDropEvent, and reports success or failure
 * to the drop context.
 */
package bravera;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ドラッグアンドドロップ対応コンポーネント。
 */

public class DNDComponent implements
DragGestureListener, DragSourceListener, DropTargetListener {


    /**ドラッグアンドドロップ転送方式 */
    public final static int NONE = DnDConstants.ACTION_NONE;
    public final static int COPY = DnDConstants.ACTION_COPY;
    public final static int MOVE = DnDConstants.ACTION_MOVE;
    public final static int COPY_OR_MOVE = DnDConstants.ACTION_COPY_OR_MOVE;
    public final static int REFERENCE = DnDConstants.ACTION_LINK;
    /**
     * REFERENCE and LINK both map to ACTION_LINK, so the two are interchangeable.
     */
    public final static int LINK = DnDConstants.ACTION_LINK;

    /** 転送対象の処理 */
    protected SimpleDNDSourceTarget dndSourceTarget;

    /** 転送対象の GUI コンポーネント */
    protected Component component;

    /** ドラッグアンドドロップの転送処理 */
    protected DragSource dragSource;

    /* Target of the drop. */
    protected DropTarget dropTarget;


    public
    DNDComponent(SimpleDNDSourceTarget t, Component c, int actions){

	dndSourceTarget = t;
	component = c;

	dragSource = new DragSource();

	// actions is the set of drag actions the gesture recognizer accepts on the component.
	dragSource.createDefaultDragGestureRecognizer(component, actions, this);

	dropTarget = new DropTarget(component, this);
    }


    public
    void dragGestureRecognized(DragGestureEvent e){

	// A null result from the source means there is nothing to drag, so no drag begins.
	Object transferObject = dndSourceTarget.drag();

	if(transferObject == null) return;

	Transferable transferable = new SimpleTransferable(transferObject);
	if(transferable == null) return;
        
	// DefaultMoveDrop only sets the initial drag cursor; the action itself comes from the gesture
	// event.
	dragSource.startDrag(e, DragSource.DefaultMoveDrop, transferable, this);
    }

    public
    void dragDropEnd(DragSourceDropEvent e){

	if(e.getDropSuccess()){
	}
    }

    public void dragEnter(DragSourceDragEvent e){}
    public void dragExit(DragSourceEvent e){}
    public void dragOver(DragSourceDragEvent e){}
    public void dropActionChanged(DragSourceDragEvent e){}


    public
    void dragEnter(DropTargetDragEvent e){
	// Every entering drag is accepted as a link, whatever its flavor.
	e.acceptDrag(LINK);
    }

    public void dragExit(DropTargetEvent e){}
    public void dragOver(DropTargetDragEvent e){}

    /** 転送対象の drop(データ型, DropTargetDropEvent) をリフレクションで呼び出す. */
    public
    void drop(DropTargetDropEvent e){
	
	try {
	    Transferable tr = e.getTransferable();
	    // Only the first flavor the transferable lists is read; if it cannot be delivered, the
	    // drop is rejected.
	    Object data = tr.getTransferData(tr.getTransferDataFlavors()[0]);

	    Class dndSourceTargetClass = dndSourceTarget.getClass();

	    // getMethod needs the exact parameter classes, so a drop method declared only for a
	    // supertype of the data is not found and the drop is rejected.
	    Method m = dndSourceTargetClass.getMethod("drop",
						      new Class[]{data.getClass(), DropTargetDropEvent.class});

	    // The drop is accepted before the handler runs, so failures from here on complete the drop
	    // as failed instead of rejecting it.
	    e.acceptDrop(LINK);
	    m.invoke(
				dndSourceTarget,
				new Object[]{data, e});

	    e.getDropTargetContext().dropComplete(true);

	} catch (IllegalAccessException ex) {
	    e.getDropTargetContext().dropComplete(false);
	} catch (InvocationTargetException ex) {
	    // The drop was accepted, so it is completed as failed; the handler's exception is shown.
	    ex.getCause().printStackTrace(System.err);
	    e.getDropTargetContext().dropComplete(false);
	} catch (NoSuchMethodException ex) {
	    e.rejectDrop();
	} catch (IOException io) {
	    System.err.println("DNDComponent.dropTargetDropEvent: " + io);
	    io.printStackTrace(System.err);
	    e.rejectDrop();
	} catch (UnsupportedFlavorException ufe) {
	    e.rejectDrop();
	}
    }

    public void dropActionChanged(DropTargetDragEvent e){}
}
