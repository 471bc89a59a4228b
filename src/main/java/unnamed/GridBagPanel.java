package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * <p>Gerenciador de layout que simplifica o uso do GridBagLayout para posicionar os componentes em
 * um JPanel</p>
 * <p/>
 * <p>Cada componente adicionado avança o cursor horizontal pela sua largura no grid.</p>
 * <p/>
 * <p>Existem dois tipos de métodos addComponent: aqueles que usam o grid width e height padrão
 * de um grid cell, e aqueles que obtêm o grid width e height do programador.</p>
 * <p>Para usar o grid width e height do programador use: <code>addComponentSpanned(Component c, int
 * gridWidth, int gridHeight)</code> ou <code>addComponentSpannedFill(Component c, int
 * gridWidth, int gridHeight, int fill)</code></p>
 */
public final class GridBagPanel
    extends JPanel {

  public static final int FILL_NONE = GridBagConstraints.NONE;
  public static final int NO_MARGIN = 0;

  public static final int FILL_BOTH = GridBagConstraints.BOTH;
  public static final int FILL_HORIZONTAL = GridBagConstraints.HORIZONTAL;
  public static final int FILL_VERTICAL = GridBagConstraints.VERTICAL;

  public static final int ANCHOR_CENTER = GridBagConstraints.CENTER;
  public static final int ANCHOR_NORTH = GridBagConstraints.NORTH;
  public static final int ANCHOR_NORTHEAST = GridBagConstraints.NORTHEAST;
  public static final int ANCHOR_EAST = GridBagConstraints.EAST;
  public static final int ANCHOR_SOUTHEAST = GridBagConstraints.SOUTHEAST;
  public static final int ANCHOR_SOUTH = GridBagConstraints.SOUTH;
  public static final int ANCHOR_SOUTHWEST = GridBagConstraints.SOUTHWEST;
  public static final int ANCHOR_WEST = GridBagConstraints.WEST;
  public static final int ANCHOR_NORTHWEST = GridBagConstraints.NORTHWEST;
  public GridBagLayout layout = new GridBagLayout();
  public GridBagConstraints constraints = new GridBagConstraints();
  public Border border;

  /**
   * Constrói um GerenciadorGridBag JPanel.
   */
  public GridBagPanel() {
    this(NO_MARGIN);
  }

  private GridBagPanel(final Border borderType) {
    this(borderType, NO_MARGIN);
  }

  private GridBagPanel(final int defaultInsets) {
    this(null, defaultInsets);
  }

  private GridBagPanel(final Border borderType, final int defaultInsets) {
    this(borderType, defaultInsets, defaultInsets, defaultInsets, defaultInsets);
  }

  private GridBagPanel(final int topPad,
                       final int leftPad,
                       final int bottomPad,
                       final int rightPad) {
    this(null, topPad, leftPad, bottomPad, rightPad);
  }

  private GridBagPanel(final Border borderType,
                       final int topPad,
                       final int leftPad,
                       final int bottomPad,
                       final int rightPad) {
    border = borderType;
    setLayout(layout);
    // Default placement is top-left cell, one cell wide and high, no weights, insets from the
    // given padding.
    setAnchor(ANCHOR_NORTHWEST);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    setInsets(topPad, leftPad, bottomPad, rightPad);
  }

  //*************************************************************************
  // Configure GridBag methods

  /**
   * Sets the anchor for the component.
   *
   * @param anchor GridBagConstraints.CENTER, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST,
   *               GridBagConstraints.EAST, GridBagConstraints.SOUTHEAST, GridBagConstraints.SOUTH,
   *               GridBagConstraints.SOUTHWEST, GridBagConstraints.WEST,
   *               GridBagConstraints.NORTHWEST Default is NORTHWEST.
   */
  private void setAnchor(final int anchor) {
    constraints.anchor = anchor;
  }

  /**
   * Sets the fill of the component. The weights are set to match FILL_NONE, FILL_BOTH,
   * FILL_HORIZONTAL or FILL_VERTICAL.
   *
   * @param fill is FILL_BOTH, FILL_VERTICAL, FILL_HORIZONTAL, FILL_NONE
   * @see #setWeightsAndFill
   */
  private void setFill(final int fill) {
    // Weights follow the fill so the component actually gets extra space in the direction it
    // fills; an unknown fill keeps the old weights.
    switch (fill) {
      case FILL_NONE:
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        break;
      case FILL_BOTH:
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        break;
      case FILL_HORIZONTAL:
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        break;
      case FILL_VERTICAL:
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        break;
      default:
        break;
    }
    constraints.fill = fill;
  }

  /**
   * Weighting for both X and Y. Fill is also set at this time. If weight is > 0, then fill  is set
   * to GridBagConstraints.BOTH, HORIZONTAL, or VERTICAL, depending on the weights passed. If the
   * fill needs to be something different, setWeightsAndFill can be called.
   *
   * @param weightx weight in the x direction of extra space beyond minimum to allocate to component
   * @param weighty weight in the y direction of extra space beyond minimum to allocate to component
   */
  private void setWeights(final float weightx, final float weighty) {
    constraints.weightx = weightx;
    constraints.weighty = weighty;
    // Fill is derived from which weights are positive; zero or negative weights give NONE.
    if ((weightx > 0.0) && (weighty > 0.0)) {
      constraints.fill = GridBagConstraints.BOTH;
    }
    else if (weightx > 0.0) {
      constraints.fill = GridBagConstraints.HORIZONTAL;
    }
    else if (weighty > 0.0) {
      constraints.fill = GridBagConstraints.VERTICAL;
    }
    else {
      constraints.fill = GridBagConstraints.NONE;
    }
  }

  /**
   * Weighting for both X and Y and setting fill. If weight is > 0, then the fill should  also be
   * set to GridBagConstraints.BOTH, HORIZONTAL, or VERTICAL, depending on the weights passed.
   *
   * @param weightx weight in the x direction of extra space beyond minimum to allocate to component
   * @param weighty weight in the y direction of extra space beyond minimum to allocate to component
   * @param fill    GridBagConstraints.BOTH, GridBagConstraints.VERTICAL,
   *                GridBagConstraints.HORIZONTAL, GridBagConstraints.NONE
   * @see #setFill
   */
  private void setWeightsAndFill(final float weightx, final float weighty, final int fill) {
    // Weights and fill are set independently here, so a fill with zero weight may not grow.
    constraints.weightx = weightx;
    constraints.weighty = weighty;
    constraints.fill = fill;
  }

  /**
   * Sets the padding for all sides of the component
   */
  private void setPadding(final int gap) {
    setInsets(gap, gap, gap, gap);
  }

  private void setInsets(final int topPad,
                         final int leftPad,
                         final int bottomPad,
                         final int rightPad) {
    constraints.insets = new Insets(topPad, leftPad, bottomPad, rightPad);
  }

  //*************************************************************************
  // Use table methods

  /**
   * next row
   */
  private void nextRow() {
    constraints.gridy++;
    constraints.gridx = 0;
  }

  //*************************************************************************
  // Add components to grid methods

  /**
   * Places a component in the next available table cell. For col_span and row_span == 1, when using
   * these methods:
   * <UL>
   * <LI>addComponent(Component)</LI>
   * <LI>addComponentWithFill(Component, int)</LI> <LI>addComponentWeighted(Component, float,
   * float)</LI> <LI>addComponentWeightedFill(Component, float, float, int)</LI>
   * </UL>
   */
  private void addComponent(final Component c) {
    // Also resets both weights to 0.
    setFill(GridBagConstraints.NONE);
    addComponentSpanned(c, 1, 1);
  }

  /**
   * Places a component in the next available table cell. For col_span and row_span == 1, when using
   * these methods:
   * <UL>
   * <LI>addComponent(Component)</LI>
   * <LI>addComponentWithFill(Component, int)</LI>
   * <LI>addComponentWeighted(Component, float, float)</LI>
   * <LI>addComponentWeightedFill(Component, float, float, int)</LI>
   * </UL>
   *
   * @param c    the Component to add
   * @param fill the method of filling in the component GridBagConstraints.NONE,
   *             GridBagConstraints.BOTH, GridBagConstraints.VERTICAL,
   *             GridBagConstraints.HORIZONTAL
   */
  private void addComponentWithFill(final Component c, final int fill) {
    setFill(fill);
    addComponentSpanned(c, 1, 1);
  }

  /**
   * Places a component in the next available table cell. Sets weights and fill, though fill is set
   * to GridBagConstraints.NONE if both weights are == 0. For col_span and row_span == 1, when
   * using these methods:
   * <UL>
   * <LI>addComponent(Component)</LI>
   * <LI>addComponentWithFill(Component, int)</LI>
   * <LI>addComponentWeighted(Component, float, float)</LI>
   * <LI>addComponentWeightedFill(Component, float, float, int)</LI>
   * </UL>
   */
  private void addComponentWeighted(final Component c, final float wx, final float wy) {
    setWeights(wx, wy);
    addComponentSpanned(c, 1, 1);
  }

  /**
   * Places a component in the next available table cell. For col_span and row_span == 1, when using
   * these methods:
   * <UL>
   * <LI>addComponent(Component)</LI>
   * <LI>addComponentWithFill(Component, int)</LI>
   * <LI>addComponentWeighted(Component, float, float)</LI>
   * <LI>addComponentWeightedFill(Component, float, float, int)</LI>
   * </UL>
   */
  private void addComponentWeightedFill(final Component c,
                                        final float wx,
                                        final float wy,
                                        final int fill) {
    setWeightsAndFill(wx, wy, fill);
    addComponentSpanned(c, 1, 1);
  }

  /**
   * Adds a component to the existing table.
   */
  private void addComponentSpanned(final Component c, final int gridw, final int gridh) {
    constraints.gridwidth = gridw;
    constraints.gridheight = gridh;
    // A border, when set, replaces the border of every Swing component added.
    if ((border != null) && (c instanceof JComponent)) {
      ((JComponent) c).setBorder(border);
    }
    // add component and the constraints to the panel
    add(c, constraints);
    // Advances the column cursor by the span; rows change only through nextRow.
    constraints.gridx += gridw;
  }

  /**
   * Places a component in the table with given width and height, overriding the default width and
   * height. Also, sets the fill method of this component
   *
   * @param gridw the width of the component
   * @param gridh the height of the component
   * @param fill  the method of filling in the component GridBagConstraints.NONE,
   *              GridBagConstraints.BOTH, GridBagConstraints.VERTICAL,
   *              GridBagConstraints.HORIZONTAL
   */
  private void addComponentSpannedFill(final Component c,
                                       final int gridw,
                                       final int gridh,
                                       final int fill) {
    setFill(fill);
    addComponentSpanned(c, gridw, gridh);
  }

  /**
   * Places a component in the table with given width and height, overriding the default width and
   * height. Also, sets weights and fill method (but sets fill to GridBagConstraints.NONE if both
   * weights are == 0)
   *
   * @param gridw the width of the component
   * @param gridh the height of the component
   * @param wx    weight in the x direction of extra space to be allocated to component.
   * @param wy    weight in the y direction of extra space to be allocated to component.
   */
  private void addComponentSpannedWeighted(final Component c,
                                           final int gridw,
                                           final int gridh,
                                           final float wx,
                                           final float wy) {
    setWeights(wx, wy);
    addComponentSpanned(c, gridw, gridh);
  }

  /**
   * Places a component in the table with given width and height, overriding the default width and
   * height. Also, sets weights and fill method.
   *
   * @param gridw the width of the component
   * @param gridh the height of the component
   * @param wx    weight in the x direction of extra space to be allocated to component.
   * @param wy    weight in the y direction of extra space to be allocated to component.
   * @param fill  the method of filling in the component GridBagConstraints.NONE,
   *              GridBagConstraints.BOTH, GridBagConstraints.VERTICAL,
   *              GridBagConstraints.HORIZONTAL
   */
  private void addComponentSpannedWeightedFill(final Component c,
                                               final int gridw,
                                               final int gridh,
                                               final float wx,
                                               final float wy,
                                               final int fill) {
    setWeightsAndFill(wx, wy, fill);
    addComponentSpanned(c, gridw, gridh);
  }

  /**
   * Adds a blank row to the table
   */
  private void addSpacer() {
    nextRow();
    final JLabel blankLabel = new JLabel(" ", JLabel.CENTER);
    // Width and height 0 are GridBagConstraints.RELATIVE, so the blank label takes the rest of the
    // row; the cursor then moves by 0.
    addComponentSpannedFill(blankLabel, 0, 0, GridBagConstraints.BOTH);
  }

  @Override
  public final String toString() {
    // Reports the cursor and current constraints, not the panel contents.
    final StringBuffer sb = new StringBuffer();
    sb.append("x = " + constraints.gridx);
    sb.append(", y = " + constraints.gridy);
    sb.append(", width = " + constraints.gridwidth);
    sb.append(", height = " + constraints.gridheight);
    sb.append(", fill = " + constraints.fill);
    return sb.toString();
  }
}
