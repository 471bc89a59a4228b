/*
 * Provider2 extended with a title, an order and a description.
 */
package unnamed;

public interface LabeledItem extends Provider2
{

    public String getTitle();

    public Integer getOrder();

    public String getDescription();

}
