package unnamed;

import javax.swing.DefaultComboBoxModel;

/**
 * The items of a combo box, in the order they were added.
 */
public final class ComboItemModel extends DefaultComboBoxModel {

    public void addItem(String item) {
        // Duplicates are kept; the first item added becomes selected when nothing is selected.
        addElement(item);
    }
}
