/*
 * Declares a keyword lookup that returns a raw List, plus a reset; both may throw.
 */
package unnamed;

import java.util.List;

public interface ResultSource
{
    List find(String keyword) throws Exception;
    void reset() throws Exception;
}
