package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Segmented progress bar that can show its percentage as text.
 */
public class ProgressBar extends Component implements Progress
{
	/**
	 * The maximum is taken first, so the minimum is checked against it and not against the field
	 * default of 100.
	 */
	public ProgressBar(int minValue, int maxValue)
	{
		this.maximum = maxValue;
		this.setMinimum(minValue);

		this.setMaximum(maxValue);

		this.resetValue();
	}

	public ProgressBar(int maxValue)
	{
		this(0, maxValue);
	}

	public ProgressBar()
	{
		this(0, 100);
	}

	public final void setForegroundColor(String color)
	{
		this.setForeground(ColorUtils.parseColor(color));
	}

	public void setForeground(Color color)
	{
		super.setForeground(color);
		this.invalidate();
		this.repaint();
	}

	public final void setBackgroundColor(String color)
	{
		this.setBackground(ColorUtils.parseColor(color));
	}

	public void setBackground(Color color)
	{
		super.setBackground(color);
		this.invalidate();
		this.repaint();
	}

	public final void setShowText(String param)
	{
		if(null == param) return;
		// Any text other than "true", in any case, turns the text off.
		this.setShowText( new Boolean(param.trim()).booleanValue() );
	}

	public final void setShowText(boolean value)
	{
		this.showText = value;
		this.invalidate();
		this.repaint();
	}

	public final long getValue()
	{
		return this.value;
	}

	/**
	 * Paints the percentage text centered within the specified bounding box.
	 *
	 * @param g the Graphics context within which the text will be drawn
	 * @param r the bounding box
	 */
	public final void paintText(Graphics g, Rectangle r)
	{
		g.setFont(this.getFont());

		// In XOR mode the text stays readable over both filled and empty parts of the bar.
		g.setXORMode(this.getBackground());

		FontMetrics fm = g.getFontMetrics();
		int strWidth = fm.stringWidth(this.text);
		int strHeight = fm.getHeight();
		int strX = (r.width - strWidth) / 2;
		// The y position ignores r.y, so the text is centred vertically relative to the top of the
		// component.
		int strY = (r.height - strHeight) / 2 + fm.getAscent();
		g.drawString(this.text, strX, strY);
	}

	/**
	 * Paints the filled segments within the specified bounding box.
	 */
	public final void paintSegments(Graphics g, Rectangle r)
	{
		// With several segments each one is a fixed share of the width less one pixel; a single
		// segment is drawn only as wide as the filled fraction.
		float panelWidth = this.segments > 1
						 ? ((float) r.width) / this.segments - 1
						 : r.width * this.fraction;

		int width = Math.round( panelWidth );

		// Only whole segments are drawn; for example a fraction of 0.55 with 10 segments gives 5.
		int max = this.segments > 1
				? Math.round( (float) Math.floor(this.fraction * this.segments) )
				: 1;

		int height = r.height;

		for (int i = 0 ; i < max; i++)
		{
			GradientPanel panel = new GradientPanel();
			panel.setDepth(this.margin);
			panel.setBackground(this.getBackground());
			panel.setForeground(this.getForeground());

			int x = Math.round(panelWidth * i + (i * this.gap));

			// the last segment fills the remaining width
			if ((this.segments > 1) && (i == (this.segments - 1)))
			{
				// Widening only when i reaches segments-1 means the last segment stretches only
				// when the bar is completely full.
				width = r.width - x + 1;
			}

			panel.setBounds(x , r.y, width, height);
			panel.invalidate();
            panel.paint(g);
		}
	}

    /**
     * Paints the progress bar.
     *
     * @param g the <code>Graphics</code> context in which to paint
     */
    public void paint(Graphics g)
    {
		Rectangle bounds = this.getBounds();

		// Nothing is drawn at the minimum, so an empty bar shows only its text.
		if (this.value > this.minimum)
		{
			this.paintSegments(g,bounds);
		}

		if (this.showText)
		{
			this.paintText(g,bounds);
	   	}
	}

	public final void setSegments(String param)
	{
		if(null == param) return;
		this.setSegments( Integer.parseInt(param.trim()) );
	}

	public final void setSegments(int segments)
	{
		this.segments = segments;
		this.invalidate();
		this.repaint();
	}

	public final void setGap(String param)
	{
		if(null == param) return;
		this.setGap( Integer.parseInt(param) );
	}

	public final void setGap(int value)
	{
		this.gap = value;
	}

	public final void refresh()
	{
		this.repaint();
	}

	public final void resetValue()
	{
		this.setValue(this.minimum);
	}

	public final void setMinimum(long newMinimum)
	{
		if( newMinimum > this.maximum )
		{
			throw new IllegalArgumentException("minimum cannot be > " + this.maximum);
		}

		this.minimum = newMinimum;
		this.invalidate();
		this.repaint();
	}

	public final void setMaximum(long newMaximum)
	{
		if( newMaximum < this.minimum )
		{
			throw new IllegalArgumentException("maximum cannot be < " + this.minimum);
		}

		this.maximum = newMaximum;
		this.invalidate();
		this.repaint();
	}

	public final void setMargin(String param)
	{
		if(null == param) return;
		this.setMargin(Integer.parseInt(param.trim()));
	}

	public final void setMargin(int value)
	{
		this.margin = value;
		this.invalidate();
		this.repaint();
	}

	public final void setCount(String param)
	{
		if(null == param) return;
		this.setCount(Integer.parseInt(param.trim()));
	}

	/**
	 * The count is parsed but never stored; only a repaint follows.
	 */
	public final void setCount(int value)
	{
    	this.invalidate();
    	this.repaint();
	}

	public final void setValue(long value)
	{
	    // Out-of-range values are clamped to the bounds rather than rejected.
	    if(value < this.minimum) value=this.minimum;
		if(value > this.maximum) value=this.maximum;
		this.value = value;
		// The fraction is the share of the range above the minimum, and a zero range divides by
		// zero; with bounds 100..300 and value 200 it gives 0.5.
		this.fraction = ((float)(value - this.minimum))/(this.maximum - this.minimum);
		//Update the text field
		if (this.showText)
		{
			// The text is recomputed only while showText is on, so turning it on later shows the
			// value from the last update made while it was on.
			this.text = this.percentFormat.format(this.fraction * 100);
		}
		this.invalidate();
		this.refresh();
	}

	public int margin = 0;

	public int gap = 0;

	public long minimum = 0;

	public long maximum = 100;

	public long value = 0;

	public float fraction = 0.0f;

	public boolean showText = true;

	public NumberFormat percentFormat = new DecimalFormat("0 '%'");

	public String text;

	public int spare = 0;
	public int segments = 1;
}
