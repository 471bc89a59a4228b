package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A LayoutHelper on a JPanel that also adds labels, titles and titled separators, made by its
 * FieldLabelFactory.
 */
public class FormPanelBuilder extends LayoutHelper {

    private FieldLabelFactory componentFactory;

    public FormPanelBuilder(ColumnRowLayout layout) {
        // The panel gets a null layout manager, and the ColumnRowLayout is handed to the
        // superclass.
        this(layout, new JPanel(null));
    }

    public FormPanelBuilder(ColumnRowLayout layout, JPanel panel) {
        super(layout, panel);
    }

    public final FieldLabelFactory componentFactory() {
        // The factory is made lazily on first use. PlainFactory is the only factory this class
        // ever sets.
        if (componentFactory == null) {
            componentFactory = new PlainFactory();
        }
        return componentFactory;
    }

    /** Adds a label at the given cell. */
    public final JLabel createLabel(String text, CellConstraints constraints) {
        JLabel label = componentFactory().createLabel(text);
        add(label, constraints);
        return label;
    }

    /** Adds a label and the component it is for, each at its own cell. */
    public final JLabel addLabelWithComponent(String text, CellConstraints labelConstraints,
            Component component, CellConstraints componentConstraints) {
        JLabel label = createLabel(text, labelConstraints);
        add(component, componentConstraints);
        // This links the label to the component for mnemonics and accessibility, after both have
        // been added.
        label.setLabelFor(component);
        return label;
    }

    /** Adds a title label at the given cell. */
    public final JLabel createTitleLabel(String text, CellConstraints constraints) {
        // Titles use the factory's hint label, which PlainFactory draws bold.
        JLabel label = componentFactory().createHintLabel(text);
        add(label, constraints);
        return label;
    }

    /** Adds a titled separator at the given cells. */
    public final JComponent addComponent(String title, CellConstraints constraints) {
        // The alignment is always left, and PlainFactory ignores it anyway.
        JComponent separator = componentFactory().createComponent(title, SwingConstants.LEFT);
        add(separator, constraints);
        return separator;
    }

    /** Adds a titled separator from the current cell across as many cells as the layout has columns. */
    public final JComponent buildSection(String title) {
        // The span equals the full column count, so a section meant to cover the row should start
        // in the first column.
        return addComponent(title, cellConstraints(getColumnCount()));
    }

    /**
     * Plain labels, bold titles, and separators made of the title and a line after it.
     */
    private static final class PlainFactory implements FieldLabelFactory {

        public JLabel createLabel(String name) {
            return new JLabel(name);
        }

        public JLabel createHintLabel(String name) {
            JLabel label = new JLabel(name);
            // deriveFont keeps the label's font family and size and changes only the style.
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            return label;
        }

        /** The title always leads; the alignment is not used. */
        public JComponent createComponent(String title, int alignment) {
            // There are three columns: the title at its preferred width, a label gap, then the
            // line taking all spare width.
            JPanel separator = new JPanel(new ColumnRowLayout("pref, $lcgap, pref:grow", "pref"));
            separator.add(createHintLabel(title), new CellConstraints("1, 1"));
            // fill stretches the line across column 3, and center keeps it vertically centred on
            // the title's row.
            separator.add(new JSeparator(), new CellConstraints("3, 1, fill, center"));
            return separator;
        }
    }
}
