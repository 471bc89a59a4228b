/*
 * Contract for placing a list of components in a container, using offset and spacing values.
 */
package unnamed;

import java.awt.Container;
import java.util.List;


public interface ComponentLayout
	{
	
	int layoutComponents(Container container,List components,LayoutValue xOffset,LayoutValue yOffset,LayoutValue spacing);
	
	boolean isVisible();
	
	String getLabel();
	
	}
