/*
 * A panel that draws the grid lines of its ColumnRowLayout. paintGrid measures the column and row
 * edges through GridLayoutInfo and draws one-pixel lines across the layout bounds, plus both
 * diagonals if enabled. paintFirst decides where the grid is drawn: in paintComponent, beneath the
 * children, or in paint, over them. The public constructor passes a null layout, so nothing is
 * drawn until a ColumnRowLayout is installed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public final class GridPanel extends JPanel
{
	private static final Color DEFAULT_COLOR = Color.red;
	private boolean paintFirst;
	private boolean drawDiagonals;
	private Color lineColor = DEFAULT_COLOR;

	public GridPanel()
	{
		this(null);
	}

	private GridPanel(final ColumnRowLayout layout)
	{
		this(layout, false, false);
	}

	private GridPanel(boolean paintFirst, boolean drawDiag)
	{
		this(null, paintFirst, drawDiag);
	}

	private GridPanel(final ColumnRowLayout mgr, final boolean paintFirst, final boolean drawDiag)
	{
		super(mgr);
		this.paintFirst = paintFirst;
		this.drawDiagonals = drawDiag;
		this.lineColor = DEFAULT_COLOR;
	}

	private void setPaintFirst(boolean paintFirst)
	{
		this.paintFirst = paintFirst;
	}

	private void setDrawDiagonals(boolean draw)
	{
		this.drawDiagonals = draw;
	}

	private void setLineColor(final Color lcolor)
	{
		this.lineColor = lcolor;
	}

	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (paintFirst)
		{
			paintGrid(g);
		}
	}

	public final void paint(final Graphics g)
	{
		super.paint(g);
		if (!paintFirst)
		{
			paintGrid(g);
		}
	}

	private void paintGrid(Graphics g)
	{
		// instanceof is false for a null layout as well, so any panel without a ColumnRowLayout
		// paints no grid.
		if (!(getLayout() instanceof ColumnRowLayout))
		{
			return;
		}
		GridLayoutInfo info = GridLayoutInfo.measure(this);
		int left = info.x();
		int top = info.y();
		int width = info.width();
		int height = info.height();
		g.setColor(lineColor);

		for (int i = 0; i < info.xs.length; i++)
		{
			// Each entry of xs is the x position of one vertical line that spans from top down
			// through height.
			g.fillRect(info.xs[i], top, 1, height);
		}

		for (int i = 0; i < info.ys.length; i++)
		{
			// Each entry of ys is the y position of one horizontal line across the full width.
			g.fillRect(left, info.ys[i], width, 1);
		}

		if (drawDiagonals)
		{
			// The two diagonals join opposite corners of the measured area.
			g.drawLine(left, top, left + width, top + height);
			g.drawLine(left, top + height, left + width, top);
		}
	}
}
