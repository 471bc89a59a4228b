/*
 * Paints depth+1 nested rectangles in gradient steps between foreground and background, and keeps
 * the line size equal to depth.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public final class GradientPanel extends LineBorderPanel
{
	public boolean roundedCorners = false;
	
	public GradientPanel()
	{
	}
	
	@Override
	public final void paint(Graphics g)
	{
		Color[] colors;
		Rectangle rect = getBounds();
		colors = ColorUtils.createGradient(getForeground(), getBackground(), depth);
		for(int i = 0; i <= depth; i++)
		{
			// The index runs backwards, so the outermost rectangle (i = 0) takes colors[depth].
			g.setColor(colors[depth - i]);
			g.fillRoundRect(rect.x + (roundedCorners ? i : 0), i, roundedCorners ? rect.width - 2 * i : rect.width, rect.height - 2 * i, arc, arc);
		}

	}
	
	@Override
	public final void setDepth(int depth)
	{
		super.setLineSize(depth);
		super.setDepth(depth);
	}

}
