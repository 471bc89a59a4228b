/*
 * Converts physical sizes to pixels for a component's screen. Resolution comes from the
 * component's toolkit, or from a cached default-toolkit value when there is no component or
 * toolkit; the integer variants instead use scale factors the subclass supplies.
 */
package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Toolkit;

public abstract class ScreenScaling implements DpiScaler {
    private static final int DEFAULT_DPI = 72;
    /**
     * -1 means not yet queried; the first lookup is kept for all later calls.
     */
    private static int cachedResolution = -1;

    public final int scaleX(double size, Component c) {
        return scalePixels(size, getResolution(c));
    }
    
    public final int scaleY(double size, Component c) {
        return mmToPixelsAt(size, getResolution(c));
    }

    public final int scaleFont(double height, Component c) {
        return cmToPixelsAt(height, getResolution(c));
    }
    
    public final int scaleXInt(int w, Component c) {
        return pointsAtResolution(w, getResolution(c));
    }
    
    public final int scaleYInt(int w, Component c) {
        return quartersAtScale(w, getHorizontalScale(c));
    }

    public final int scaleFontInt(int h, Component c) {
        return eighthsAtScale(h, getVerticalScale(c));
    }
    
    public abstract double getHorizontalScale(Component c);

    public abstract double getVerticalScale(Component c);
    
    public static int scalePixels(double kept, int resolution) {
        return (int) Math.round(kept * resolution);
    }

    /**
     * Divides by 25.4 mm per inch: 25.4 mm at 96 dpi gives 96 pixels.
     */
    public static int mmToPixelsAt(double mm, int resolution) {
        return (int) Math.round((resolution * mm * 10) / 254);
    }

    /**
     * Divides by 2.54 cm per inch: 2.54 at 96 dpi gives 96 pixels.
     */
    public static int cmToPixelsAt(double cm, int resolution) {
        return (int) Math.round((resolution * cm * 100) / 254);
    }

    public static int pointsAtResolution(int points, int resolution) {
        // Integer division truncates before rounding, so 10 points at 96 dpi gives 960 / 72 = 13.
        return Math.round(resolution * points / DEFAULT_DPI);
    }
    
    public static int quartersAtScale(int q, double scale) {
        // For example 10 quarters at scale 2.0 give 5.
        return (int) Math.round((q * scale) / 4d);
    }
    
    public static int eighthsAtScale(int h, double scale) {
        return (int) Math.round((h * scale) / 8d);
    }
    
    public static double averageCharWidth(FontMetrics metrics, String text) {
        int width = metrics.stringWidth(text);
        // An empty text gives 0.0 / 0, which is NaN.
        return (double) width / text.length();
    }
    
    public final int getResolution(Component c) {
        if (c == null) return getScreenResolution2();
        Toolkit ktk = c.getToolkit();
        if (ktk != null) return ktk.getScreenResolution();
        else return getScreenResolution2();
    }
    
    public static int getScreenResolution2() {
        if (cachedResolution == -1) {
            cachedResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        }
        return cachedResolution;
    }

}
