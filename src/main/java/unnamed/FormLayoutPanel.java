/*
 * Builds a form on a ColumnRowLayout by placing labels, fields and full-width sections cell by
 * cell, moving a current column and row inherited from LocalizedPanel. Each placement goes through
 * placeComponent, which wraps to a new row when the column runs past either edge, prepares a row
 * style when the cursor is past the existing rows, and then adds the component and advances the
 * column. Label-and-field helpers build on one another, and the resource variants first pass their
 * key through translate. Three RowSpec fields choose the style for new rows, and columnIndex
 * shifts the index that nextIndex reports.
 */
package unnamed;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FormLayoutPanel extends LocalizedPanel {

    /**
     * commitStyle passes this to setBorder2 for each row it creates; placeComponent prepares rows
     * with headerStyle and addSection with fieldStyle.
     */
    private RowSpec sectionStyle = Fonts.smallColor;
    private RowSpec headerStyle = Fonts.headerColor;
    private RowSpec fieldStyle = Fonts.menuFont;

    /**
     * Multiplied by getDirection() and added to the index that nextIndex returns; the default of 0
     * leaves the inherited value unchanged.
     */
    private int columnIndex = 0;
    /**
     * When true, commitStyle also groups each new row in the layout; it starts false.
     */
    private boolean trackingChanges = false;

    /**
     * The only public constructor: it passes a null ResourceBundle and a JPanel with a null layout
     * manager up to LocalizedPanel.
     */
    public FormLayoutPanel(ColumnRowLayout factory) {
        this(factory, new JPanel(null));
    }

    private FormLayoutPanel(ColumnRowLayout observable,
                            JPanel peer) {
        this(observable, null, peer);
    }

    private FormLayoutPanel(ColumnRowLayout factory, ResourceBundle bundle) {
        this(factory, bundle, new JPanel(null));
    }

    private FormLayoutPanel(ColumnRowLayout factory, ResourceBundle bundle,
                            JPanel peer) {
        super(factory, bundle, peer);
    }

    private RowSpec getSectionStyle() {
        return this.sectionStyle;
    }

    private void setSectionStyle(RowSpec spec) {
        this.sectionStyle = spec;
    }

    private RowSpec getHeaderStyle() {
        return this.headerStyle;
    }

    /**
     * Unlike setSectionStyle, this takes a ButtonType and converts it with RowSpec.fromButton.
     */
    private void setHeaderStyle(ButtonType type) {
        this.headerStyle = RowSpec.fromButton(type);
    }

    private void setFieldStyle(ButtonType type) {
        this.fieldStyle = RowSpec.fromButton(type);
    }

    private int getColumnIndex() {
        return this.columnIndex;
    }

    private void setColumnIndex(int index) {
        this.columnIndex = index;
    }

    private boolean isTrackingChanges() {
        return this.trackingChanges;
    }

    private void setTrackingChanges(boolean flag) {
        this.trackingChanges = flag;
    }

    private void placeComponent(Component item) {
        placeComponent(item, 1);
    }

    /**
     * The steps run in a fixed order: wrap to a new row if the column is out of range, prepare the
     * row's style, add the component at the current cell, then move the column on by offset + 1,
     * which is two for the default offset of 1.
     */
    private void placeComponent(Component item, int offset) {
        startRowIfNeeded();
        applyStyleIfChanged(headerStyle);
        commitStyle();
        add(item, cellConstraints(offset));
        shiftX(offset + 1);
    }

    private void placeTwoComponents(Component first, Component second) {
        placeComponent(first);
        placeComponent(second);
    }

    private void placeThreeComponents(Component a, Component b, Component c) {
        placeComponent(a);
        placeComponent(b);
        placeComponent(c);
    }

    private JLabel addLabel(String text) {
        JLabel label = componentFactory().createLabel(text);
        placeComponent(label);
        return label;
    }

    public JLabel addLabeledField(String text, Component field) {
        return addLabeledFieldSpanning(text, field, 1);
    }

    /**
     * The label and field go on the current row first, and only then, if newRow is set, a new row
     * starts, so the next component goes below them.
     */
    private JLabel addLabeledFieldWithBreak(String text, Component field, boolean newRow) {
        JLabel label = addLabeledField(text, field);
        if (newRow) {
            nextRow();
        }
        return label;
    }

    /**
     * setLabelFor links the label to the field, so the label's mnemonic, if one is set, moves
     * focus to the field; the field is placed with span as its offset, so the column advances by
     * span + 1.
     */
    private JLabel addLabeledFieldSpanning(String text, Component field, int span) {
        JLabel label = addLabel(text);
        label.setLabelFor(field);
        placeComponent(field, span);
        return label;
    }

    private JLabel addLabeledFieldPair(String text, Component field, Component companion) {
        JLabel label = addLabeledField(text, field);
        placeComponent(companion);
        return label;
    }

    private JLabel addLabeledFieldPairSpanning(String text,
                                               Component field, Component companion, int span) {
        JLabel label = addLabeledField(text, field);
        placeComponent(companion, span);
        return label;
    }

    /**
     * Built by chaining: the triple calls the pair and adds one more component, and the quad calls
     * the triple; each extra component uses the default offset of 1.
     */
    private JLabel addLabeledFieldTriple(String text,
                                         Component f1, Component f2, Component f3) {
        JLabel label = addLabeledFieldPair(text, f1, f2);
        placeComponent(f3);
        return label;
    }

    private JLabel addLabeledFieldQuad(String text,
                                       Component f1, Component f2, Component f3, Component f4) {
        JLabel label = addLabeledFieldTriple(text, f1, f2, f3);
        placeComponent(f4);
        return label;
    }

    /**
     * Every resource variant translates its key first and then delegates to the matching text
     * method.
     */
    private JLabel addResourceLabel(String key) {
        return addLabel(translate(key));
    }

    private JLabel addResourceField(String key, Component field) {
        return addLabeledFieldSpanning(translate(key), field, 1);
    }

    private JLabel addResourceFieldWithBreak(String key, Component field, boolean newRow) {
        return addLabeledFieldWithBreak(translate(key), field, newRow);
    }

    private JLabel addResourceFieldSpanning(String key, Component field, int span) {
        return addLabeledFieldSpanning(translate(key), field, span);
    }

    private JLabel addResourceFieldPair(String key, Component field, Component companion) {
        return addLabeledFieldPair(translate(key), field, companion);
    }

    private JLabel addResourceFieldPairSpanning(String key,
                                                Component field, Component companion, int span) {
        return addLabeledFieldPairSpanning(translate(key), field, companion, span);
    }

    private JLabel addResourceFieldTriple(String key,
                                          Component f1, Component f2, Component f3) {
        return addLabeledFieldTriple(translate(key), f1, f2, f3);
    }

    private JLabel addResourceFieldQuad(String key,
                                        Component f1, Component f2, Component f3, Component f4) {
        return addLabeledFieldQuad(translate(key), f1, f2, f3, f4);
    }

    /**
     * Uses createHintLabel instead of createLabel, and unlike the labeled-field helpers it links
     * the label to no field.
     */
    private JLabel addBundleLabel(String key) {
        JLabel label = componentFactory().createHintLabel(key);
        placeComponent(label);
        return label;
    }

    private JLabel addResourceBundleLabel(String key) {
        return addBundleLabel(translate(key));
    }

    private JComponent addEmptySection() {
        return addSection("");
    }

    /**
     * Spans the whole row: the cursor moves to super.nextIndex(), which skips this class's
     * columnIndex offset, and the width is set to the column count for buildSection. Afterwards
     * the width returns to 1 and x advances by the column count. In left-to-right mode, with a
     * start index of at least 1, this puts x past the last column, so the next placement starts a
     * new row.
     */
    public JComponent addSection(String title) {
        startRowIfNeeded();
        applyStyleIfChanged(fieldStyle);
        commitStyle();

        int savedHeight = super.nextIndex();
        setX(savedHeight);

        int savedColumn = getColumnCount();
        setWidth(getColumnCount());

        JComponent section = buildSection(title);

        setWidth(1);
        shiftX(savedColumn);

        return section;
    }

    private JComponent addResourceSection(String key) {
        return addSection(translate(key));
    }

    /**
     * Example: if super.nextIndex() gives 3, columnIndex is 2 and getDirection() returns 1, the
     * result is 5; with columnIndex 0 it is 3 unchanged.
     */
    @Override
	public final int nextIndex() {
        int height = super.nextIndex();
        return height + columnIndex * getDirection();
    }

    /**
     * Example with 4 columns: left to right, x = 5 wraps to a new row; right to left, x = 0 wraps.
     */
    private void startRowIfNeeded() {
        boolean columnsFilled =
                (leftToRight && getX() > getColumnCount())
                        || (leftToRight == false && getX() < 1);
        if (columnsFilled) {
            nextRow();
        }
    }

    /**
     * Acts only when the cursor row is past the rows the layout already has and is not row 1; it
     * then applies the given style through setBorder2 and moves to the next row.
     */
    private void applyStyleIfChanged(RowSpec style) {
        if (getY() != 1 && getY() > getRowCount()) {
            RowSpec currentStyle;
            if (getY() <= getRowCount() && (currentStyle = lookupPendingStyle()) == style) {
                return;
            }
            setBorder2(style);
            nextRow();
            return;
        }
    }

    /**
     * Returns at once when the cursor is on an existing row; otherwise the new row gets
     * sectionStyle, and it is grouped only if trackingChanges is set.
     */
    private void commitStyle() {
        if (getY() <= getRowCount()) return;

        setBorder2(sectionStyle);
        if (trackingChanges) {
            layout.groupRow(getY());
        }
    }

    private RowSpec lookupPendingStyle() {
        return layout.getRowSpec(getY());
    }

}
