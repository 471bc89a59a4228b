/*
 * Builds color gradients by stepping each RGB channel in equal integer increments, and parses
 * colors from "#" hex text or comma-separated "r,g,b" text.
 */
package unnamed;

import java.awt.Color;
import java.util.StringTokenizer;

public final class ColorUtils {

    public static Color[] createGradient( Color from, Color to, int level ) {
        Color[] gradient = new Color[level + 1];
        gradient[0] = from;

        if( level == 0 ) {
            return gradient;
        }


        int rFrom = (int)from.getRed();
        int gFrom = (int)from.getGreen();
        int bFrom = (int)from.getBlue();

        int rTo = (int)to.getRed();
        int gTo = (int)to.getGreen();
        int bTo = (int)to.getBlue();

        // Steps are truncated, so the last entry may fall short of to: from black to (10,20,255)
        // with level 3 gives steps 3, 6 and 85 and ends at (9,18,255).
        int rInc = ( Math.abs( rTo - rFrom ) ) / level;
        int gInc = ( Math.abs( gTo - gFrom ) ) / level;
        int bInc = ( Math.abs( bTo - bFrom ) ) / level;


        for( int i = 1; i <= level; i++ ) {

            int currentR = rInc * i;
            int currentG = gInc * i;
            int currentB = bInc * i;

            // Each channel moves toward its target and is clamped there; a channel that is equal
            // at both ends keeps its value because its step is zero.
            if( rFrom < rTo ) {
                currentR = Math.min( rFrom + currentR, rTo );
            } else {
                currentR = Math.max( rFrom - currentR, rTo );
            }

            if( gFrom < gTo ) {
                currentG = Math.min( gFrom + currentG, gTo );
            } else {
                currentG = Math.max( gFrom - currentG, gTo );
            }

            if( bFrom < bTo ) {
                currentB = Math.min( bFrom + currentB, bTo );
            } else {
                currentB = Math.max( bFrom - currentB, bTo );
            }

            gradient[i] = new Color( currentR, currentG, currentB );
        }

        return gradient;
    }


    public static Color parseColor( String colorStr ) {
        return ColorUtils.parseColor( colorStr, null );
    }

    public static Color parseColor( String colorStr, Color dft ) {
        if( colorStr == null || colorStr.trim().length() == 0 ) {
            return dft;
        }

        // The prefix is tested on the untrimmed text, so " #fff" falls through and returns dft;
        // Color.decode throws NumberFormatException on bad hex.
        if( colorStr.startsWith( "#" ) ) {
            return Color.decode( colorStr );
        }

        if( colorStr.indexOf( "," ) != -1 ) {
            StringTokenizer st = new StringTokenizer( colorStr, "," );

            // Fewer than three tokens throws NoSuchElementException, extra tokens are ignored, and
            // values outside 0 to 255 make the Color constructor throw.
            int r = Integer.parseInt( st.nextToken().trim() );
            int g = Integer.parseInt( st.nextToken().trim() );
            int b = Integer.parseInt( st.nextToken().trim() );
            return new Color( r,g,b );
        }

        return dft;

    }

    private ColorUtils() {
    }
}
