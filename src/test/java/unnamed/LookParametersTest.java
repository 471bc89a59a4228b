/*
 * Checks parsing of look settings. Colors come from "#RRGGBB" or from comma-separated red, green
 * and blue with spaces allowed, and text of neither form gives back the default instance passed
 * in. Fonts come from name, style and size, with plain style and 12 points when those parts are
 * left out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Font;

import org.junit.Test;

public class LookParametersTest {

    @Test
    public void colorsAreParsedFromHexAndCommaForms() {
        assertEquals(Color.RED, ColorUtils.parseColor("#FF0000"));
        assertEquals(new Color(0, 128, 255), ColorUtils.parseColor(" 0, 128,255"));
        assertSame(Color.BLUE, ColorUtils.parseColor("vermelho", Color.BLUE));
    }

    @Test
    public void fontsAreParsedWithStyleAndSizeDefaults() {
        Font bold = FontParser.parseFontOrDefault("Serif,BOLD,14", null);
        assertEquals("Serif", bold.getName());
        assertEquals(Font.BOLD, bold.getStyle());
        assertEquals(14, bold.getSize());

        Font plain = FontParser.parseFontOrDefault("Serif", null);
        assertEquals(Font.PLAIN, plain.getStyle());
        assertEquals(12, plain.getSize());
    }
}
