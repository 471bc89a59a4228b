/*
 * Abstract property store over EventInfo: subclasses supply get and put, and the typed helpers
 * below box each primitive into its wrapper and hand it to put. The no-argument constructor uses
 * the name "NamedSetter"; the others pass their arguments to EventInfo unchanged.
 */
package unnamed;

public abstract class TypedNamedSetter extends EventInfo
{
    public TypedNamedSetter()
    {
        super("NamedSetter");
    }
    
    public TypedNamedSetter(String name)
    {
        super(name);
    }
    
    public TypedNamedSetter(String name, boolean preserveWhitespace)
    {
        super(name, preserveWhitespace);
    }
    
    /** Returns the value associated to a property name */
    public abstract Object get(String property);
    
    /** Puts 'val' into this object, associating it to the property 'name' */
    public abstract Object put(String name, Object val);
    
    /**
     * Each helper returns whatever put returns, and each wrapper constructor call creates a new
     * object rather than reusing a cached one.
     */
    public final Object putBoolean(String name, boolean b)
    {
        return put(name, new Boolean(b));
    }
    
    public final Object putByte(String name, byte b)
    {
        return put(name, new Byte(b));
    }
    
    public final Object putChar(String name, char ch)
    {
        return put(name, new Character(ch));
    }
    
    public final Object putDouble(String name, double b)
    {
        return put(name, new Double(b));
    }
    
    public final Object putFloat(String name, float b)
    {
        return put(name, new Float(b));
    }
    
    public final Object putInt(String name, int i)
    {
        return put(name, new Integer(i));
    }
    
    public final Object putLong(String name, long l)
    {
        return put(name, new Long(l));
    }
    
    public final Object putShort(String name, short s)
    {
        return put(name, new Short(s));
    }
}
