/*
 * Adds a description and a label to what Provider2 requires.
 */
package unnamed;

public interface Describable extends Provider2
{    
    /**
     * @return a description
     */
    String getDescription();
    
    String getLabel();
}
