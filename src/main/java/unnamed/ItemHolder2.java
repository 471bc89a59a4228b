package unnamed;

import java.util.List;

/**
 * Holds a list of items.
 */
public final class ItemHolder2 {

  /**
   * Callers may read or replace the list directly.
   */
  public List items;

  /**
   * Gets the items
   * @return The items
   */
  private List getItems() {
    // Returns the list itself, not a copy.
    return this.items;
  }

  /**
   * Sets the items
   * @param items The items
   */
  public final void setItems(final List items) {
    this.items = items;
  }

}
