/*
 * Serves a fixed Map through the ServletRequestAdapter accessors with no request behind it. Values
 * are cast to String or Long when read, so a value of another type throws ClassCastException;
 * getQueryString formats the map with "&" and "=".
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class QueryParams extends ServletRequestAdapter
{
    private Map values;

    public QueryParams(Map values)
    {
        super(null);
        this.values = values;
    }

    @Override
    public String getString(String key) {
        return (String)values.get(key);
    }
    
    @Override
    public Long getLong(String key) {
        return (Long)values.get(key);
    }

    @Override
    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public List getKeys() {
        return ListUtils.toList(values.keySet());
    }


    @Override
    public String getQueryString()
    {
        return MapTextUtils.formatMap(values,"&","=");
    }

    private static final long serialVersionUID = 6525171158451461494L;
}
