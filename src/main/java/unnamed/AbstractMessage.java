package unnamed;

/**
 * A named message, such as the output of a transaction.
 */
public abstract class AbstractMessage {

    public String name;

    /**
     * The name is stored as given; null is not rejected here.
     */
    public AbstractMessage(String name) {
        this.name = name;
    }
}
