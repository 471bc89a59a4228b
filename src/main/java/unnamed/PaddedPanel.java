/*
 * An AWT container that paints an optional LineBorderPanel over its full size, then stretches
 * every child into the area inside the border line and padding. Child bounds are set in paint on
 * each repaint, and every child gets the same inset rectangle, so children overlap. setBorderTitle
 * creates the border lazily and configures it from a spec string. The apply helpers push a font or
 * colour to the container and all current children.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public final class PaddedPanel extends Container 
{
	public LineBorderPanel border;
	public int padding = 0;

	public PaddedPanel() 
	{ 
		this(null, 0); 
	}

	private PaddedPanel(final LineBorderPanel ib) 
	{	
		this(ib, 0); 
	}

	private PaddedPanel(final LineBorderPanel ib, final int padding) 
	{
		this.border = ib;
		this.padding = padding;
	}

	@Override
	public final void paint(final Graphics g) 
	{
		final Dimension size = getSize();

		if (border != null) 
		{
			// Bounds are changed and the border painted while holding the AWT tree lock.
			synchronized (border.getTreeLock()) 
			{
				border.setBounds(0, 0, size.width, size.height);
				border.paint(g);
			}
		}

		// Without a border, only the padding sets the inset.
		int inset = (border != null) ? border.lineSize : 0;
		final Component[] comp = getComponents();

		for (int i = 0; i < comp.length; i++) 
		{
			synchronized (comp[i].getTreeLock()) 
			{
				// For example, lineSize 2 and padding 3 give left 4, so a child sits 4 pixels in
				// from each edge and is size.width - 8 wide; with no border and no padding, left
				// is -1.
				final int left = inset + padding - 1;
				comp[i].setBounds(left, left, size.width - (2 * left), size.height - (2 * left));
				// The created graphics is translated to (left, left) and clipped to the child's
				// size, so the child paints in its own coordinates.
				comp[i].paint(g.create(left,left,size.width - (2 * left), size.height - (2 * left)));
			}
		}
	}

	public final void setBorderTitle(final String titleSpec) 
	{
		if (border == null) 
		{
			border = new LineBorderPanel();
		}

		// parseSettings receives the spec unchanged, whether the border is new or already existed.
		border.parseSettings(titleSpec);
	}

	public final void setPaddingText(final String p) 
	{
		if (p == null) 
		{
			return;
		}

		// A null text is ignored; non-numeric text throws NumberFormatException from parseInt.
		setPadding( Integer.parseInt(p) );
	}

	private void setPadding(final int p) 
	{
		if (p < 0) 
		{
			throw new IllegalArgumentException("padding cannot be < 0: " + p);
		}

		this.padding = p;

		// Invalidating and repainting makes the new padding take effect at the next paint, which
		// recomputes child bounds.
		invalidate();
		repaint();
	}

	private void applyFont(final String fontSpec) 
	{
		final Font font = FontParser.parseFontOrDefault(fontSpec, getFont());
		this.setFont(font);
		Component[] comp = getComponents();

		for (int i = 0; i < comp.length; i++) 
		{
			comp[i].setFont(font);
		}

		invalidate();
		repaint();
	}

	private void applyBackground(final String background) 
	{
		// White is passed to ColorUtils.parseColor as the fallback colour.
		final Color col = ColorUtils.parseColor(background, Color.white);
		super.setBackground(col);


		Component[] comp = getComponents();

		for (int i = 0; i < comp.length; i++) 
		{
			comp[i].setBackground(col);
		}

		invalidate();
		repaint();
	}

	private void applyForeground(final String foreground) 
	{
		// Black is passed as the fallback for the foreground.
		final Color col = ColorUtils.parseColor(foreground, Color.black);
		setForeground(col);


		Component[] comp = getComponents();

		for (int i = 0; i < comp.length; i++) 
		{
			comp[i].setForeground(col);
		}

		invalidate();
		repaint();
	}

}
