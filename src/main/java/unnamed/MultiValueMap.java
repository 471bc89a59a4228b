package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A map that holds a list of values for each key.
 */
public interface MultiValueMap extends Map {
    Object putList(Object key, List values);

    List getList(Object key);
}
