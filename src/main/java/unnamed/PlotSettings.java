package unnamed;

import java.awt.Font;

/**
 * Settings shared by every element drawn on the plotting area.
 */
public final class PlotSettings
{
	/**
	 * A single instance made when the class loads; its font field is final.
	 */
	private static final PlotSettings instance = new PlotSettings();

	private final Font font = new Font("SansSerif", Font.PLAIN, 12);

	private PlotSettings()
	{
	}

	public static PlotSettings getInstance()
	{
		return instance;
	}

	public Font getFont()
	{
		return font;
	}
}
