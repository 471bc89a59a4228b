package unnamed;

import java.awt.Container;
import java.io.Serializable;
import java.util.List;

import com.jgoodies.forms.layout.ConstantSize;

/**
 * A fixed size of a column or row (e.g. 9 dialog units); the served form layout turns it into
 * pixels for the container's font and screen.
 */
public final class ButtonType implements ComponentLayout, Serializable {

    private final ConstantSize delegate;

    /**
     * Package-private: made in this package from a jgoodies size.
     */
    ButtonType(ConstantSize delegate) {
        this.delegate = delegate;
    }

    /** The size in pixels; the components and their measures do not matter. */
    public int layoutComponents(Container container, List components, LayoutValue xOffset,
            LayoutValue yOffset, LayoutValue spacing) {
        // Units such as dlu depend on the container's font, so the same size can give different
        // pixels in different containers.
        return delegate.getPixelSize(container);
    }

    /** A fixed size never shrinks. */
    public boolean isVisible() {
        return false;
    }

    /** The encoded form, e.g. "9dlu". */
    public String getLabel() {
        return delegate.encode();
    }
}
