package bravera;

/**
 * A block with a subperimeter and a number of attributes
 */
public class Block {
	/** Unknown */
	public static final int TYPE_BIT0 = 1;
	/** Subterranean block */
	public static final int TYPE_BIT1 = 1<<1;
	/** Is a plain block */
	public static final int TYPE_BIT2 = 1<<2;
	/** Is a road block */
	public static final int TYPE_BIT3 = 1<<3;
	/** Is a crossing block */
	public static final int TYPE_BIT4 = 1<<4;
	/** Unknown */
	public static final int TYPE_BIT5 = 1<<5;
	/** Unknown */
	public static final int TYPE_BIT6 = 1<<6;
	/** May contain INST data? */
	public static final int TYPE_BIT7 = 1<<7;
	/** Sub block flag */
	public static final int TYPE_SUB = 2;
	/** Plain block flag */
	public static final int TYPE_PLAIN = 4;
	/** Road block flag */
	public static final int TYPE_ROAD = 8;
	/** Crossing block flag */
	public static final int TYPE_CROSSING = 16;
	/** INST flag */
	public static final int TYPE_INST = 128;
    /** An array of flavour strings */
    public static final String[] TYPE_NAME = new String[] {
        "Bit 0: Unknown", "Bit 1: Subterrainean", "Bit 2: Plain", "Bit 3: Road", 
        "Bit 4: Intersection", "Bit 5: Unknown", "Bit 6: Unknown", "Bit 7: INST?"};

    
    /** The corner vertices */
    protected PerimeterList perimeter;
    /** The contained objects */
    protected BlockAttributeList attributes;
    /** Type or flavour of the block */
    protected int type = TYPE_PLAIN;
    /** Second data item, meaning unknown */
    protected int unknown = 0;
    /** The instance list */
    protected INSTList instList;
    
	/**
	 * The block starts with empty perimeter, attribute and instance lists, so the getters return
	 * non-null until setINSTList is given null.
	 */
	public Block() {
        this.perimeter = new PerimeterList();
        this.attributes = new BlockAttributeList();
        this.instList = new INSTList();
	}
	
	public PerimeterList getPerimeter() {
		return this.perimeter;
	}
        
    public BlockAttributeList getAttributes() {
        return this.attributes;
    }

    public void addVertex(PerimeterVertex v) {
        this.perimeter.add(v);
    }

    public void addAttribute(BlockAttribute a) {
        this.attributes.add(a);
    }

    /**
     * @param mask Type bit mask
     * @param on Whether to set or clear the bits
     */
    public void setType(int mask, boolean on) {
    	// mask is a bit mask, not a bit number, so TYPE_ROAD | TYPE_CROSSING sets both bits at
    	// once (8|16 = 24).
    	if (on) this.type |= mask;
    	else this.type &= ~mask;
    }

    public void setType(int type) {
    	// This replaces every bit, and the default is TYPE_PLAIN alone.
    	this.type = type;
    }

    /**
     * Bit i of the value is described by TYPE_NAME[i]. The named flags equal their TYPE_BITn
     * values, so TYPE_INST is bit 7.
     */
    public int getType() {
        return this.type;
    }

    public boolean isType(int mask) {
        // This is true if any bit of the mask is set, not only if all are.
        return (this.type & mask) != 0;
    }
    
    public void setUnknown(int unknown) {
    	this.unknown = unknown;
    }
    
    public int getUnknown() {
        return this.unknown;
    }
         
    public void setINSTList(INSTList instl) {
    	this.instList = instl;
    }
    
    public INSTList getINSTList() {
        return this.instList;
    }
   
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "";
    }

}
