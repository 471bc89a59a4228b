package unnamed;

import java.io.IOException;

/**
 * What an HtmlBuilder made without a sink starts from.
 */
public final class HtmlDefaults {

    /**
     * The template a new builder's text starts with, read through ChainedWriter's base directory (a
     * path under "." is also found on the class path). It is empty: builders add all their text.
     */
    public static final String DEFAULT_XSL = "html/default.xsl";

    /** The template at path; a missing one means a broken installation, hence unchecked. */
    public static PlaceholderTemplate template(String path) {
        try {
            return new PlaceholderTemplate(path);
        } catch (IOException e) {
            // The IOException is kept as the cause, so the original reason stays in the trace.
            throw new IllegalStateException("HTML template " + path + " not found", e);
        }
    }
}
