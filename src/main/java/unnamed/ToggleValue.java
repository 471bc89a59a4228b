/*
 * Boolean property read from and reported as one of two strings; only text equal to the on value
 * enables it, and any other non-null text disables it.
 */
package unnamed;

public final class ToggleValue extends BooleanProperty
{
    private String onValue;
    private String offValue;

    public ToggleValue(String key,String on,String off)
    {
        super(key);
        this.onValue = on;
        this.offValue = off;
    }

    public void setFromString(String valueStr)
    {
        enabled = valueStr.equals(onValue);
    }

    public String currentValue()
    {
        return (enabled)?(onValue):(offValue);
    }
}
