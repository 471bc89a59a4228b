package unnamed;

/**
 * A named record of values.
 */
public abstract class AbstractRecord {

    public String name;

    public AbstractRecord(String name) {
        this.name = name;
    }
}
