package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Wraps one JPanel and its ColumnRowLayout and keeps a single cell cursor in CellConstraints;
 * every addComponent call places into the cell that cursor points at.
 */
public abstract class ContainerLayout {

    /**
     * The container for the layout.
     */
    public final JPanel getPanel;

    /**
     * The layout managered by this builder.
     */
    public final ColumnRowLayout getLayout;

    /**
     * The constraints used to add components.
     */
    private final CellConstraints constraints;

    /**
     * Tells whether the container layout is left-to-right or not.
     */
    public boolean leftToRight;

    /**
     * Creates a ContainerLayout using the given layout and container.
     * The specified container is also set to use the specified layout.
     *
     * @param layout the layout used by this ContainerLayout
     *               and set to the specified container
     * @param container  the container to be laid out
     */
    public ContainerLayout(ColumnRowLayout layout, JPanel container)
    {
        // Both checks run before any field is set, so a failed construction never changes the
        // container's layout.
        if (layout == null) {
            throw new NullPointerException("The layout must not be null.");
        } else if (container == null) {
            throw new NullPointerException("The layout container must not be null.");
        }
        this.getPanel = container;
        this.getLayout = layout;
        // The container is switched to the layout here, so callers need not call setLayout
        // themselves.
        container.setLayout(layout);
        // The cursor starts at whatever column and row a fresh CellConstraints holds;
        // advanceColumn and nextRow move it from there.
        constraints = new CellConstraints();
        ComponentOrientation o = container.getComponentOrientation();
        // A vertical orientation counts as left-to-right, so only a horizontal right-to-left
        // container makes the column cursor move backwards.
        leftToRight = o.isLeftToRight() || !o.isHorizontal();
    }

    /**
     * Returns the container.
     *
     * @return the container used to build
     */
    public final JPanel getPanel()
    {
        return getPanel;
    }

    /**
     * Returns the container.
     *
     * @return the container used to build
     */
    public final JPanel getContainer()
    {
        // Same object as getPanel(); both names return the one container.
        return getPanel;
    }

    /**
     * Returns the layout used by this builder.
     *
     * @return the layout used by this builder
     */
    public final ColumnRowLayout getLayout()
    {
        return getLayout;
    }

    /**
     * Sets the background of the container.
     *
     * @param c   the backgroung color
     */
    public final void setBackground(Color c)
    {
        getPanel.setBackground(c);
    }

    /**
     * Sets the border of the container.
     *
     * @param border the border to apply
     */
    public final void setBorder(Border border)
    {
        getPanel.setBorder(border);
    }

    /**
     * Sets whether this container is opaque.
     *
     * @param opaque  true if this component is opaque, false otherwise
     */
    public final void setOpaque(boolean opaque)
    {
        getPanel.setOpaque(opaque);
    }

    /**
     * Checks if this builder is configured to build left-to-right.
     *
     * @return true if this builds component from left to right
     */
    public final boolean isLeftToRight()
    {
        return leftToRight;
    }

    /**
     * Specifies whether this builder shall build left-to-right.
     *
     * @param b   defines if this builder shall build left-to-right
     */
    public final void setLeftToRight(boolean b)
    {
        // Changes only how later cursor moves step; the container's own component orientation is
        // left as it is.
        this.leftToRight = b;
    }

    /**
     * Advances the "cursor" to the next cell. Honors the 
     * builder's orientation property to decide whether to
     * the cell right or left from the current cell.
     */
    public final void advanceColumn()
    {
        advanceColumn(1);
    }

    /**
     * Advances the current position in the row dimension of the grid by the specified 
     * number of cells. Moves left or right depending on the orientation setting.
     *
     * @param cells   the number of grid cells to advance
     */
    private void advanceColumn(int cells)
    {
        // With leftToRight false, advancing 3 cells from column 5 lands on column 2; nothing stops
        // the column going to zero or below.
        constraints.x += cells * getDirection();
    }

    /**
     * Advances to the next row.
     */
    public final void nextRow()
    {
        advanceRow(1);
    }

    /**
     * Advances the current position in the column dimension of the grid by the 
     * number of cells specified.
     *
     * @param cells   the number of grid cells to advance
     */
    private void advanceRow(int cells)
    {
        // Rows always grow downward, whatever the orientation.
        constraints.y += cells;
    }

    /**
     * Passes the given column spec to the layout.
     *
     * @param builder   the spec to add
     */
    public final void addItem(ComponentSpec builder)
    {
        getLayout.addItem(builder);
    }

    /**
     * Adds the small gap column spec to the layout.
     */
    public final void addSmallGap()
    {
        // The three column gaps go through addItem, while the wide, tall and full gaps below go
        // through addSpec as row specs.
        addItem(Fonts.labelColor);
    }

    /**
     * Adds the medium gap column spec to the layout.
     */
    public final void addMediumGap()
    {
        addItem(Fonts.buttonColor);
    }

    /**
     * Adds the large gap column spec to the layout.
     */
    public final void addLargeGap()
    {
        addItem(Fonts.footerColor);
    }

    /**
     * Passes the given row spec to the layout.
     *
     * @param rowSpec  the row specification to add
     */
    public final void addSpec(RowSpec rowSpec)
    {
        getLayout.append(rowSpec);
    }

    /**
     * Adds the wide gap row spec to the layout.
     */
    public final void addWideGap()
    {
        addSpec(Fonts.labelFont);
    }

    /**
     * Adds the tall gap row spec to the layout.
     */
    public final void addTallGap()
    {
        addSpec(Fonts.buttonFont);
    }

    /**
     * Adds the full gap row spec to the layout.
     */
    public final void addFullGap()
    {
        addSpec(Fonts.menuFont);
    }

    /**
     * Adds a component to the laid-out container
     * using the builder's constraints.
     *
     * @param component   the component to add, added to the current cell
     * @return the just added component
     */
    public final Component addComponent(Component component)
    {
        // The same constraints object is passed on every add, so it must not be changed between
        // calls unless the cursor is meant to move.
        getPanel.add(component, constraints);
        return component;
    }

    /**
     * Returns +1 if this builder is configured to
     * build left-to-right, otherwise -1. This is
     * a helper method to factor out condition.
     *
     * @return the forward direction
     */
    private int getDirection()
    {
        // Sign applied to every column step, so one flag flips the direction of all column moves.
        return leftToRight ? 1 : -1;
    }

}
