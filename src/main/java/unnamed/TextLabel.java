/*
 * Wraps one string as a plot element that renders as a single-quoted script literal and measures
 * its own pixel width in the shared PlotSettings font; equality and hashing depend on the text
 * alone.
 */
package unnamed;

import java.awt.Container;
import java.awt.FontMetrics;
import java.io.Serializable;
import java.util.List;

/**
 * This class implements an immutable text label that appears on the plotting
 * area.
 */
public final class TextLabel implements PlotElement, Serializable {
    //
    // PRIVATE - DATA MEMBER
    //
    private final String text;
    //
    // PUBLIC - CONSTRUCTORS
    //
    public TextLabel(final String text) {
        this.text = text;
    }
    //
    // MEMBER FUNCTIONS
    //

    private final String getText() {
        return text;
    }

    public final int measureWidth(final Container canvas,
            final List rows,
            final Transformer pointsTransformer,
            final Transformer scriptTransformer,
            final Transformer stringTransformer) {
        PlotSettings script = PlotSettings.getInstance();
        FontMetrics metrics = canvas.getFontMetrics(script.getFont());
        // stringWidth gives the text's advance width in pixels for the metrics of the canvas font.
        return ((int) (metrics.stringWidth(text)));
    }

    //
    // PUBLIC PlotElement INTERFACE
    //

    public final boolean isEmpty() {
        // Always false, even when the text is empty.
        return false;
    }

    public final String toScript() {
        // The text is placed between single quotes as it is, so abc becomes 'abc'.
        return new StringBuffer().append("'").append(text).append("'").toString();
    }
    //
    // PUBLIC - OBJECT OVERRIDE
    //

    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TextLabel)) {
            return false;
        }
        TextLabel label = ((TextLabel) (object));
        // Two labels are equal exactly when their strings are equal, which matches hashCode below.
        return (text.equals(label.text));
    }

    public final int hashCode() {
        return text.hashCode();
    }

    public final String toString() {
        // The string form is the quoted script form, quotes included.
        return toScript();
    }
}
// End of TextLabel class
