package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Draws a line lineSize pixels thick around its bounds, with corners rounded by arc, and an
 * optional title just inside the top line. The colour and font are its own when set, else those
 * of the graphics it is given.
 */
public class LineBorderPanel extends Component
{
	public int lineSize = 1;

	public int depth = 0;

	public int arc = 0;

	public String title;

	public LineBorderPanel()
	{
	}

	public void setLineSize(int lineSize)
	{
		this.lineSize = lineSize;
		this.invalidate();
		this.repaint();
	}

	public void setDepth(int depth)
	{
		this.depth = depth;
		this.invalidate();
		this.repaint();
	}

	/**
	 * Reads "title[,lineSize[,arc]]"; an empty title draws none, and null changes nothing.
	 */
	public final void parseSettings(String settings)
	{
		if (settings == null) return;
		String[] parts = settings.split(",");
		// A blank first part clears the title, and settings left out keep their current values.
		this.title = parts[0].trim().length() > 0 ? parts[0].trim() : null;
		// A part that is not a number throws NumberFormatException after the title has already
		// changed.
		if (parts.length > 1) this.setLineSize(Integer.parseInt(parts[1].trim()));
		if (parts.length > 2) this.arc = Integer.parseInt(parts[2].trim());
		this.invalidate();
		this.repaint();
	}

	public void paint(Graphics g)
	{
		Dimension size = this.getSize();
		if (this.getForeground() != null) g.setColor(this.getForeground());
		if (this.getFont() != null) g.setFont(this.getFont());

		for (int i = 0; i < this.lineSize; i++)
		{
			// Each pass draws a one-pixel outline one pixel further in, so lineSize passes give a
			// line that thick. The -1 keeps the outer edge inside the bounds.
			g.drawRoundRect(i, i, size.width - 1 - 2 * i, size.height - 1 - 2 * i, this.arc, this.arc);
		}

		if (this.title != null)
		{
			FontMetrics fm = g.getFontMetrics();
			// The title's x position is lineSize, plus half the arc, plus 2, so lineSize 1 and arc
			// 8 give x 7. The baseline sits one ascent below the top.
			g.drawString(this.title, this.lineSize + this.arc / 2 + 2, this.lineSize + fm.getAscent());
		}
	}
}
