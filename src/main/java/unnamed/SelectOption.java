package unnamed;

/**
 * One option of an HTML select: the value submitted, the label shown, and whether it is chosen.
 */
public abstract class SelectOption {

    /**
     * This is false until set. Nothing here ties it to the value or the label.
     */
    public boolean selected;

    public abstract String getValue();

    public abstract String getLabel();
}
