package unnamed;

/**
 * Parameters are used to "parametrize" any object by name.
 * These objects can be any class in whatever package.
 * This class shouldn't be used by itself. It shall be inherited by assorted kinds of parameters.
 */
public abstract class AbstractParameter extends BaseProperty
{
    /**
     * Create a new parameter with the specified name.
     *
     * @param name the name of the parameter.
     */
    public AbstractParameter(String name)
    {
        super(name);
    }

    /**
     * Creates a new parameter with the specified name and readonly flag.
     *
     * @param name the name of the parameter
     * @param readonly the readonly flag for the parameter
     */
    public AbstractParameter(String name, boolean readonly)
    {
        super(name, readonly);
    }
    
    /**
     * The value is set after the superclass constructor, so a readonly flag is already in force
     * when the setter runs.
     */
    public AbstractParameter(String name, boolean value, boolean readonly)
    {
        super(name, readonly);
        setBoolean(value);
    }

    public AbstractParameter(String name, byte value, boolean readonly)
    {
        super(name, readonly);
        setByte(value);
    }

    public AbstractParameter(String name, char value, boolean readonly)
    {
        super(name, readonly);
        setChar(value);
    }

    public AbstractParameter(String name, double value, boolean readonly)
    {
        super(name, readonly);
        setDouble(value);
    }

    public AbstractParameter(String name, float value, boolean readonly)
    {
        super(name, readonly);
        setFloat(value);
    }

    public AbstractParameter(String name, int value, boolean readonly)
    {
        super(name, readonly);
        setInt(value);
    }

    public AbstractParameter(String name, long value, boolean readonly)
    {
        super(name, readonly);
        setLong(value);
    }

    /**
     * Stored through the abstract setValue, so a subclass override runs before its own constructor
     * body.
     */
    public AbstractParameter(String name, Object value, boolean readonly)
    {
        super(name, readonly);
        setValue(value);
    }

    public AbstractParameter(String name, short value, boolean readonly)
    {
        super(name, readonly);
        setShort(value);
    }

    @Override
    public abstract Object setValue(Object newValue);
}
