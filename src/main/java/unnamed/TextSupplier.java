package unnamed;

/**
 * Source of the text shown on a component.
 */
public interface TextSupplier
{

    /**
     * <p>Returns the text to be used on the respective component.</p>
     *
     * @return The text to be used on the component.
     */
    String getText();
}
