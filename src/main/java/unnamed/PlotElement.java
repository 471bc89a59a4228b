package unnamed;

import java.awt.Container;
import java.util.List;

/**
 * An element of a plot script that can be measured on the plotting area.
 */
public interface PlotElement
{
	public boolean isEmpty();

	public String toScript();

	/**
	 * Gives the element's width on the canvas, worked out from the rows and the three transformers
	 * passed in.
	 */
	public int measureWidth(Container canvas, List rows, Transformer pointsTransformer,
			Transformer scriptTransformer, Transformer stringTransformer);
}
