package unnamed;

import java.awt.Component;

/**
 * One size of a component, in pixels.
 */
public interface LayoutValue {
    int measure(Component component);
}
