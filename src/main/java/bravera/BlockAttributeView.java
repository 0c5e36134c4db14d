/*
 * Builds the Swing editor for one block attribute. The editor holds a "Last attrib." checkbox that
 * writes straight back to the attribute's flag and, optionally, a UShortListView bound to the
 * attribute's live data vector. getInstance picks the view class in three steps: first by exact
 * class in a static table built on first use, then through a chain of isInstance tests, and
 * finally this generic class. It then creates the chosen view reflectively through a constructor
 * taking a BlockAttribute.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Superclass for all the classes used to manage and edit the data associated 
 * with attributes.<br><br>
 *
 * Notes: <br>
 * <ul>
 *  <li>This class assumes a specific design of the subclasses. As is, all
 *      the subclasses are required to break up their attribute data into
 *      UShorts.</li>
 *
 *</ul>
 */

public class BlockAttributeView extends DefaultDataView 
    implements ActionListener {
    
    protected BlockAttribute attribute;
    protected UShortListView view = null;
    protected JCheckBox lastAttribute = new JCheckBox();
    
    /**
     * A label added with leftC followed by a field added with rightC forms one row, because
     * rightC's REMAINDER width closes the row.
     */
    protected GridBagConstraints leftC = new GridBagConstraints();
    protected GridBagConstraints rightC = new GridBagConstraints();
    /**
     * Takes all remaining rows and all vertical weight, so the data list absorbs any extra height.
     */
    protected GridBagConstraints fillC = new GridBagConstraints();
    
    protected JPanel panel;
    
    /**
     * Used to specify which type of editor to create.
     */
    protected static Hashtable attributeTypes = null;
    
    /**
     * Exact-class matches only; Attribute0051 shares TextureAttributeView with TextureAttribute.
     */
    protected static void init(){
        attributeTypes = new Hashtable();
        attributeTypes.put(TextureAttribute.class, TextureAttributeView.class);
        attributeTypes.put(Attribute0048.class, Attribute0048View.class);
        attributeTypes.put(Attribute004b.class, Attribute004bView.class);
        attributeTypes.put(Attribute003c.class, Attribute003cView.class);
        attributeTypes.put(Attribute0051.class, TextureAttributeView.class);
    }
    
    public BlockAttributeView(BlockAttribute attribute){
        initialize(attribute, true);
    }
    
    /**
     * With showData false the data list is omitted and view stays null.
     */
    public BlockAttributeView(BlockAttribute attribute, boolean showData) {
        initialize(attribute, showData);
    }
    
    protected void initialize(BlockAttribute attribute, boolean showData){
        this.attribute = attribute;
        // The box starts from the attribute's current flag; after this, actionPerformed keeps the
        // attribute in step with the box.
        lastAttribute.setSelected(attribute.isLast());
        
        panel = new JPanel();
        // The scroll pane, not the panel, becomes the component this view displays, so tall
        // content scrolls.
        component = new JScrollPane(panel);
        
        leftC.fill = GridBagConstraints.NONE;
        leftC.gridwidth = 1;
        leftC.anchor = GridBagConstraints.NORTHEAST;
        
        rightC.fill = GridBagConstraints.HORIZONTAL;
        rightC.gridwidth = GridBagConstraints.REMAINDER;
        rightC.weightx = 0.5d;
        rightC.anchor = GridBagConstraints.NORTHEAST;
        
        fillC.fill = GridBagConstraints.BOTH;
        fillC.gridwidth = GridBagConstraints.REMAINDER;
        fillC.gridheight = GridBagConstraints.REMAINDER;
        fillC.weightx = 0;
        fillC.weighty = 1;
        fillC.anchor = GridBagConstraints.NORTH;
        
        
        lastAttribute.addActionListener(this);
        
        
        panel.setLayout(new GridBagLayout());
        
        // Dummy label
        GridBagConstraints c = new GridBagConstraints();
        JLabel label = new JLabel("Value");
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        c.weighty = 0;
        panel.add(label, c);
        
        panel.add(new JLabel("Last attrib."), leftC);
        panel.add(lastAttribute, rightC);
        
        if(showData)
        {
            view = new UShortListView("Data");
            // The list view gets the attribute's own vector, not a copy, so row edits change the
            // words that write emits.
            view.setList(attribute.data);
            panel.add(view, fillC);
        }
        
    }
    
    /**
     * Only the checkbox is handled; other action sources are ignored.
     */
    public void actionPerformed(ActionEvent e){
        if(e.getSource() == lastAttribute){
            attribute.setLast(lastAttribute.isSelected());
        }
    }
    
    public static BlockAttributeView getInstance(BlockAttribute attribute){
        if(attributeTypes == null) init();
        
        try{
            Class viewClass = 
                    (Class)attributeTypes.get(attribute.getClass());
            
            // Attributes not in the table are matched by their superclass.
            if(viewClass == null && 
                    Attribute0060.class.isInstance(attribute))
            {
                // The tests run in this order and the first match wins, so an attribute that
                // passes several tests gets the earliest view.
                viewClass = Attribute0060View.class;
            }
            
            if(viewClass == null && 
                    Attribute0030.class.isInstance(attribute))
            {
                viewClass = Attribute0030View.class;
            }
            
            if(viewClass == null && 
                    Attribute0040.class.isInstance(attribute))
            {
                viewClass = Attribute0040View.class;
            }
            
            if(viewClass == null && 
                    Attribute001c.class.isInstance(attribute))
            {
                viewClass = Attribute001cView.class;
            }
            
            if(viewClass == null && 
                    Attribute005e.class.isInstance(attribute))
            {
                viewClass = Attribute005eView.class;
            }
            
            if(viewClass == null &&
                    VertexListAttribute.class.isInstance(attribute)){
                viewClass = VertexListAttributeView.class;
            }
            
            // Anything still unmatched gets this generic view, which shows raw data words.
            if(viewClass == null) viewClass = BlockAttributeView.class;
            
            // getConstructor needs a public constructor whose parameter is exactly BlockAttribute;
            // one declared with a subclass parameter raises NoSuchMethodException.
            Constructor construct = 
                    viewClass.getConstructor(BlockAttribute.class);
            
            return (BlockAttributeView)(construct.newInstance(attribute));
            
        }catch(InvocationTargetException e){
            // Unwraps the exception thrown inside the view's constructor, so the real cause is
            // printed.
            Throwable t = e.getTargetException();
            System.err.println("BlockAttributeView.getInstance: " + t);
            t.printStackTrace(System.err);
            
        }catch(NoSuchMethodException e){
            System.err.println("BlockAttributeView.getInstance: " + e);
            e.printStackTrace(System.err);
            
        }catch(IllegalAccessException e){
            System.err.println("BlockAttributeView.getInstance: " + e);
            e.printStackTrace(System.err);
           
        }catch(InstantiationException e){
            System.err.println("BlockAttributeView.getInstance: " + e);
            e.printStackTrace(System.err);
        }
        
        // Reached only after a reflection failure, which has been printed to stderr.
        return null;
    }

}
