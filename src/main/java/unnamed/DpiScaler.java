/*
 * Contract for scaling x, y and font sizes, from double or int input, to int values with respect
 * to a given AWT component.
 */
package unnamed;

import java.awt.Component;

public interface DpiScaler
{
  public int scaleX(double x, Component component);

  public int scaleY(double y, Component component);

  public int scaleFont(double fontSize, Component component);

  public int scaleXInt(int x, Component component);

  public int scaleYInt(int y, Component component);

  public int scaleFontInt(int fontSize, Component component);
}
