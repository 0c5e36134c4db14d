/*
 * Decodes, holds and re-encodes one block attribute: a 16-bit ID word followed by 16-bit data
 * words. In the ID word, bit 0x80 marks the last attribute and the low seven bits select a
 * subclass from a static table that is built on first use. getInstance splits the flag from the
 * ID, creates the mapped class (or BlockAttribute itself for unmapped IDs) and hands it the
 * vertex, height and texture lists. read then appends data words. write emits the ID with the flag
 * put back, followed by the stored words, so getLength counts one word for the ID plus the data.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Superclass of the block attribute classes.
*/
public class BlockAttribute{
    
    /**
     * ID values with the last-attribute bit cleared; every one lies in 0x00..0x7f, so
     * getInstance's seven-bit mask can match it exactly.
     */
    public static final char ATTRIBUTE_0000 = 0x0000;
    public static final char ATTRIBUTE_0002 = 0x0002;
    public static final char ATTRIBUTE_0003 = 0x0003;
    public static final char ATTRIBUTE_0004 = 0x0004;
    public static final char ATTRIBUTE_0005 = 0x0005;
    public static final char ATTRIBUTE_0006 = 0x0006;
    public static final char ATTRIBUTE_0007 = 0x0007;
    public static final char ATTRIBUTE_0008 = 0x0008;
    public static final char ATTRIBUTE_000a = 0x000a;
    public static final char ATTRIBUTE_000b = 0x000b;
    public static final char ATTRIBUTE_000c = 0x000c;
    public static final char ATTRIBUTE_000d = 0x000d;
    public static final char ATTRIBUTE_000e = 0x000e;
    public static final char ATTRIBUTE_000f = 0x000f;
    public static final char ATTRIBUTE_0010 = 0x0010;
    public static final char ATTRIBUTE_0012 = 0x0012;
    public static final char ATTRIBUTE_0013 = 0x0013;
    public static final char ATTRIBUTE_0014 = 0x0014;
    public static final char ATTRIBUTE_0015 = 0x0015;
    public static final char ATTRIBUTE_0016 = 0x0016;
    public static final char ATTRIBUTE_0017 = 0x0017;
    
    public static final char ATTRIBUTE_0024 = 0x0024;
    
    public static final char ATTRIBUTE_0028 = 0x0028;
    public static final char ATTRIBUTE_0029 = 0x0029;
    public static final char ATTRIBUTE_002a = 0x002a;
    public static final char ATTRIBUTE_002b = 0x002b;
    public static final char ATTRIBUTE_002c = 0x002c;
    public static final char ATTRIBUTE_002d = 0x002d;
    public static final char ATTRIBUTE_002e = 0x002e;
    public static final char ATTRIBUTE_002f = 0x002f;
    
    public static final char ATTRIBUTE_0030 = 0x0030;
    public static final char ATTRIBUTE_0031 = 0x0031;
    public static final char ATTRIBUTE_0032 = 0x0032;
    public static final char ATTRIBUTE_0033 = 0x0033;
    public static final char ATTRIBUTE_0034 = 0x0034;
    public static final char ATTRIBUTE_0035 = 0x0035;
    public static final char ATTRIBUTE_0036 = 0x0036;
    public static final char ATTRIBUTE_0037 = 0x0037;
    
    public static final char ATTRIBUTE_0040 = 0x0040;
    
    public static final char ATTRIBUTE_0042 = 0x0042;
    public static final char ATTRIBUTE_0043 = 0x0043;
    public static final char ATTRIBUTE_0044 = 0x0044;
    public static final char ATTRIBUTE_0045 = 0x0045;
    public static final char ATTRIBUTE_0046 = 0x0046;
    public static final char ATTRIBUTE_0047 = 0x0047;
    public static final char ATTRIBUTE_0048 = 0x0048;
    public static final char ATTRIBUTE_004b = 0x004b;
    /**
     * The one ID given a descriptive name; init maps it to TextureAttribute rather than to a
     * numbered class.
     */
    public static final char TEXTURE_ATTRIBUTE = 0x0050;
    public static final char ATTRIBUTE_0051 = 0x0051;
    
    public static final char ATTRIBUTE_001c = 0x001c;
    
    public static final char ATTRIBUTE_003c = 0x003c;
    
    public static final char ATTRIBUTE_005e = 0x005e;
    
    public static final char ATTRIBUTE_0060 = 0x0060;
    
    public static final char ATTRIBUTE_0062 = 0x0062;
    public static final char ATTRIBUTE_0063 = 0x0063;
    public static final char ATTRIBUTE_0064 = 0x0064;
    public static final char ATTRIBUTE_0065 = 0x0065;
    public static final char ATTRIBUTE_0066 = 0x0066;
    public static final char ATTRIBUTE_0067 = 0x0067;
    
    /**
     * Hashtable containing classes for each different type of attribute
     * supported by this editor.
     */
    protected static Hashtable attributeTypes = null;
    
    /**
     * Words in stream order, one UShort each; write, toHexString and getLength all walk this
     * vector, and BlockAttributeView binds its list editor to this same object, so edits there
     * change what is written.
     */
    public Vector data = new Vector();
    /**
     * The 0x80 flag from the ID word, kept apart so that id holds only the seven-bit type.
     */
    protected boolean lastAttribute;
    /**
     * Set by getInstance after masking; an instance built by its constructor alone keeps 0 here.
     */
    protected char id;
    
    /**
     * Keys are boxed Character values, so a lookup works with any Character of equal value;
     * calling this again replaces the whole table.
     */
    protected static void init(){
        attributeTypes = new Hashtable();
        attributeTypes.put(new Character(ATTRIBUTE_0000), Attribute0000.class);
        attributeTypes.put(new Character(ATTRIBUTE_0002), Attribute0002.class);
        attributeTypes.put(new Character(ATTRIBUTE_0003), Attribute0003.class);
        attributeTypes.put(new Character(ATTRIBUTE_0004), Attribute0004.class);
        attributeTypes.put(new Character(ATTRIBUTE_0005), Attribute0005.class);
        attributeTypes.put(new Character(ATTRIBUTE_0006), Attribute0006.class);
        attributeTypes.put(new Character(ATTRIBUTE_0007), Attribute0007.class);
        attributeTypes.put(new Character(ATTRIBUTE_0008), Attribute0008.class);
        attributeTypes.put(new Character(ATTRIBUTE_000a), Attribute000a.class);
        attributeTypes.put(new Character(ATTRIBUTE_000b), Attribute000b.class);
        attributeTypes.put(new Character(ATTRIBUTE_000c), Attribute000c.class);
        attributeTypes.put(new Character(ATTRIBUTE_000d), Attribute000d.class);
        attributeTypes.put(new Character(ATTRIBUTE_000e), Attribute000e.class);
        attributeTypes.put(new Character(ATTRIBUTE_000f), Attribute000f.class);
        attributeTypes.put(new Character(ATTRIBUTE_0010), Attribute0010.class);
        attributeTypes.put(new Character(ATTRIBUTE_0012), Attribute0012.class);
        attributeTypes.put(new Character(ATTRIBUTE_0013), Attribute0013.class);
        attributeTypes.put(new Character(ATTRIBUTE_0014), Attribute0014.class);
        attributeTypes.put(new Character(ATTRIBUTE_0015), Attribute0015.class);
        attributeTypes.put(new Character(ATTRIBUTE_0016), Attribute0016.class);
        attributeTypes.put(new Character(ATTRIBUTE_0017), Attribute0017.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_001c), Attribute001c.class);
                
        attributeTypes.put(new Character(ATTRIBUTE_0024), Attribute0024.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_0028), Attribute0028.class);
        attributeTypes.put(new Character(ATTRIBUTE_0029), Attribute0029.class);
        attributeTypes.put(new Character(ATTRIBUTE_002a), Attribute002a.class);
        attributeTypes.put(new Character(ATTRIBUTE_002b), Attribute002b.class);
        attributeTypes.put(new Character(ATTRIBUTE_002c), Attribute002c.class);
        attributeTypes.put(new Character(ATTRIBUTE_002d), Attribute002d.class);
        attributeTypes.put(new Character(ATTRIBUTE_002e), Attribute002e.class);
        attributeTypes.put(new Character(ATTRIBUTE_002f), Attribute002f.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_0030), Attribute0030.class);
        attributeTypes.put(new Character(ATTRIBUTE_0031), Attribute0031.class);
        attributeTypes.put(new Character(ATTRIBUTE_0032), Attribute0032.class);
        attributeTypes.put(new Character(ATTRIBUTE_0033), Attribute0033.class);
        attributeTypes.put(new Character(ATTRIBUTE_0034), Attribute0034.class);
        attributeTypes.put(new Character(ATTRIBUTE_0035), Attribute0035.class);
        attributeTypes.put(new Character(ATTRIBUTE_0036), Attribute0036.class);
        attributeTypes.put(new Character(ATTRIBUTE_0037), Attribute0037.class);
        attributeTypes.put(new Character(ATTRIBUTE_003c), Attribute003c.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_0040), Attribute0040.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_0042), Attribute0042.class);
        attributeTypes.put(new Character(ATTRIBUTE_0043), Attribute0043.class);
        attributeTypes.put(new Character(ATTRIBUTE_0044), Attribute0044.class);
        attributeTypes.put(new Character(ATTRIBUTE_0045), Attribute0045.class);
        attributeTypes.put(new Character(ATTRIBUTE_0046), Attribute0046.class);
        attributeTypes.put(new Character(ATTRIBUTE_0047), Attribute0047.class);
        attributeTypes.put(new Character(ATTRIBUTE_0048), Attribute0048.class);
        attributeTypes.put(new Character(ATTRIBUTE_004b), Attribute004b.class);
        attributeTypes.put(new Character(TEXTURE_ATTRIBUTE), TextureAttribute.class);
        attributeTypes.put(new Character(ATTRIBUTE_0051), Attribute0051.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_005e), Attribute005e.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_0060), Attribute0060.class);
        
        attributeTypes.put(new Character(ATTRIBUTE_0062), Attribute0062.class);
        attributeTypes.put(new Character(ATTRIBUTE_0063), Attribute0063.class);
        attributeTypes.put(new Character(ATTRIBUTE_0064), Attribute0064.class);
        attributeTypes.put(new Character(ATTRIBUTE_0065), Attribute0065.class);
        attributeTypes.put(new Character(ATTRIBUTE_0066), Attribute0066.class);
        attributeTypes.put(new Character(ATTRIBUTE_0067), Attribute0067.class);
        
    }
    
    /**
     * Building the table here means any construction, not only getInstance, leaves the shared
     * table ready.
     */
    public BlockAttribute(){
        if(attributeTypes == null) init();
    }
    
    /**
     * Creates one throwaway instance of each mapped class only to ask for its toString, sorts
     * those names and ends each with a newline; a class that cannot be created is reported on
     * stderr and left out of the list.
     */
    public static String getAttributeNames(){
        if(attributeTypes == null) init();
        
        ArrayList names = new ArrayList();
        BlockAttribute attrib;
        
        Enumeration types = attributeTypes.elements();
        while(types.hasMoreElements()){
            try{
                // newInstance needs an accessible no-argument constructor; the two failures it can
                // raise are caught below.
                attrib = (BlockAttribute)((Class)types.nextElement()).newInstance();
                names.add(attrib.toString());
            }catch(IllegalAccessException e){
                System.err.println("BlockAttribute.getAttributeName: " + e);
            }catch(InstantiationException e2){
                System.err.println("BlockAttribute.getAttributeName: " + e2);
            }
        }
        
        // Hashtable enumeration order is unspecified, so sorting gives the same output on every
        // call.
        Collections.sort(names);
        String list = "";
        for(int i = 0; i < names.size(); i++){
            list += names.get(i) + "\n";
        }
        
        return list;
    }
    
    public static BlockAttribute getInstance(char param, VertexList vList, HeightList hList, TextureList tList){
        if(attributeTypes == null) init();
        
        try{
            // The flag is read before masking. For example, 0x00d0 gives isLast true and param
            // 0x50 (TextureAttribute). Bits above 0x80 are dropped: 0x0150 gives isLast false and
            // param 0x50.
            boolean isLast = (param & 0x80) > 0;
            param &= 0x007f;
            Class attributeClass = 
                    (Class)attributeTypes.get(new Character(param));
            
            // Unknown IDs fall back to the base class, which keeps raw words and prints its ID
            // followed by "?".
            if(attributeClass == null) attributeClass = BlockAttribute.class;
            
            BlockAttribute attrib = 
                    (BlockAttribute)(attributeClass.newInstance());
            attrib.setLast(isLast);
            // Assigned after construction, so it replaces whatever the subclass constructor set.
            attrib.id = param;
            // Called for every attribute; the base version ignores the lists, and subclasses may
            // keep them.
            attrib.setLists(vList, hList, tList);
            return attrib;
        }catch(IllegalAccessException e){
            System.err.println("BlockAttribute.getInstance: " + e);
        }catch(InstantiationException e2){
            System.err.println("BlockAttribute.getInstance: " + e2);
        }
        
        // Reached only when reflection fails, so the caller gets no attribute.
        return null;
    }
    
    /**
     * Certain attributes need to know the current list of vertex, height and
     * texture lists. This method gives them a chance to grab copies of the
     * list references.
    */
    public void setLists(VertexList vList, HeightList hList, 
            TextureList tList){
    }
    
    /**
     * Appends exactly length UShorts from the stream and returns length unchanged, so the returned
     * count matches the units consumed. The ID word is not read here, although getLength counts
     * it.
     */
    public long read(InputStream in, long length) throws IOException{
        for(int i = 0; i < length; i++){
            data.add(UShort.parseUShort(in));
        }
        return length;
    }
    
    /**
     * Writes the ID first, then the data in stored order, the same order read used, so reading and
     * then writing reproduces the words.
     */
    public void write(OutputStream out) throws IOException, PSDLWriteException{
        writeID(out);
        for(int i = 0; i < data.size(); i++){
            UShort val = (UShort)data.elementAt(i);
            val.write(out);
        }
    }
    
    protected void writeID(OutputStream out) throws IOException{
        // Because id never exceeds 0x7f, adding 0x80 works like setting the bit: id 0x50 marked
        // last is written as 0xd0.
        UShort.write((char)(id + (isLast() ? 0x80 : 0x00)), out);
    }
    
    /**
     * Joins values with ", " and ends a line after every eighth value and after the final one: 10
     * values give a line of 8 and a line of 2, and empty data gives "".
     */
    public String toHexString(){
        String str = "";
        for(int i = 0; i < data.size(); i++){
            str += ((UShort)data.elementAt(i)).toHexString();
            if((i + 1) % 8 == 0 || i + 1 == data.size()){
               str += "\n";
            }else{
                str += ", ";
            } 
        }
        return str;
    }
    
    /**
     * No-op here; subclasses that store indices can shift them by these amounts.
     */
    public void addOffsets(int vertex, int height, int texture, int block){}
    
    public String toString(){
        // The "?" marks an ID that has no dedicated class.
        return UShort.toHexString(id) + "?";
    }
    
    public boolean isLast(){
        return lastAttribute;
    }
    
    public void setLast(boolean val){
        lastAttribute = val;
    }
    
    public char getID(){
        return id;
    }
    
    public long getLength(){
        // One word for the ID plus each data word: three data words give 4.
        return 1 + data.size();
    }
    
    /**
     * Returns the live vector, so changes made through it affect write.
     */
    public Vector getData(){
        return data;
    }
}
