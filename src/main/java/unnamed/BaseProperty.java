/*
 * Abstract holder for a keyed value that lets callers pass any primitive and have it boxed into
 * its wrapper type before storage. Every typed setter and every value-taking constructor goes
 * through the abstract setValue, so subclasses decide how the value is kept and what is returned.
 * The public changed field is a separate flag, read and written only through isFlag and setFlag;
 * no value setter here touches it.
 */
package unnamed;

public abstract class BaseProperty extends TypedValue
{
	public boolean changed = false;
	public BaseProperty(String key)
	{ super(key); }
	public BaseProperty(String key, boolean flag)
	{ super(key, flag); }
	/**
	 * Value-taking constructors call the overridable setValue after super returns, so a subclass
	 * override runs before that subclass's own field initializers and constructor body.
	 */
	public BaseProperty(String key, boolean val, boolean flag)
	{ super(key, flag); this.setBoolean(val); }
	public BaseProperty(String key, byte val, boolean flag)
	{ super(key, flag); this.setByte(val); }
	public BaseProperty(String key, char val, boolean flag)
	{ super(key, flag); this.setChar(val); }
	public BaseProperty(String key, double val, boolean flag)
	{ super(key, flag); this.setDouble(val); }
	public BaseProperty(String key, float val, boolean flag)
	{ super(key, flag); this.setFloat(val); }
	public BaseProperty(String key, int val, boolean flag)
	{ super(key, flag); this.setInt(val); }
	public BaseProperty(String key, long val, boolean flag)
	{ super(key, flag); this.setLong(val); }
	public BaseProperty(String key, Object val, boolean flag)
	{ super(key, flag); this.setValue(val); }
	public BaseProperty(String key, short val, boolean flag)
	{ super(key, flag); this.setShort(val); }
	public final boolean isFlag()
	{ return changed; }
	public final void setFlag(boolean flag)
	{ this.changed = flag; }
	public abstract Object setValue(Object val);
	public Object setBoolean(boolean val)
	{ return setValue(new Boolean(val)); }
	public Object setByte(byte val)
	{ return setValue(new Byte(val)); }
	public Object setChar(char val)
	{ return setValue(new Character(val)); }
	public Object setDouble(double val)
	{ return setValue(new Double(val)); }
	public Object setFloat(float val)
	{ return setValue(new Float(val)); }
	public Object setInt(int val)
	{ return setValue(new Integer(val)); }
	public Object setLong(long val)
	{ return setValue(new Long(val)); }
	public Object setShort(short val)
	{ return setValue(new Short(val)); }
}
