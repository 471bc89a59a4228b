package unnamed;

public final class ToggleValue extends BooleanProperty
{
    private String onValue;
    private String offValue;

    private ToggleValue(String key,String on,String off)
    {
        super(key);
        this.onValue = on;
        this.offValue = off;
    }

    private void setFromString(String valueStr)
    {
        // Any text other than onValue switches the toggle off. A null argument throws
        // NullPointerException.
        enabled = valueStr.equals(onValue);
    }

    private String currentValue()
    {
        return (enabled)?(onValue):(offValue);
    }
}
