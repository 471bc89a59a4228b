/*
 * A JPanel that pairs a right-aligned label with a combo box whose list comes from a
 * ComboItemModel. Each constructor runs initComponents before the model or combo box is used, and
 * selection reads and writes go through the model.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;

/**
 * Panel with a label and a combobox.
 *
 */


public final class LabeledComboPanel extends JPanel {

    public JLabel label = new JLabel("", JLabel.RIGHT);

    public JComboBox comboBox;

    public ComboItemModel model;

    public LabeledComboPanel() {
        initComponents();
    }

    private LabeledComboPanel(String text) {
        initComponents();
        label.setText(text);
    }

    private void initComponents() {
        model = new ComboItemModel();
        comboBox = new JComboBox(model);
        label.setLabelFor(comboBox);
    }

    private void addSelectionListener(ActionListener listener) {
        comboBox.addActionListener(listener);
    }

    private void addItem(String item) {
        model.addItem(item);
        // Tells the combo box that the new last entry was added; after a third item, for example,
        // the interval is 2 to 2.
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, model.getSize() - 1, model.getSize() - 1);
        comboBox.contentsChanged(event);
    }

    private Component getLabelComponent() {
        return label;
    }

    private Component getComboComponent() {
        return comboBox;
    }

    private Object getSelectedItem() {
        return model.getSelectedItem();
    }

    private void setSelectedItem(Object item) {
        model.setSelectedItem(item);
    }

    @Override
    public final void setEnabled(boolean mode) {
        // Enables or disables the combo box together with the panel itself.
        comboBox.setEnabled(mode);
        super.setEnabled(mode);
    }
}
