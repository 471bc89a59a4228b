package unnamed;

/**
 * Source of the label text placed before a component.
 */
public interface LabelSupplier
{

    /**
     * <p>Returns the text label that is normally
     * set before some component.</p>
     *
     * @return The text used in the label.
     */
    String getLabel();

}
