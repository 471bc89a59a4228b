package unnamed;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;

/**
 * Abstract base class for Layout Helpers. 
 *
 * <p>Layout Helper classes help with the construction of layouts and the adding of 
 * Components to a Container by a procedural layout creation approach.
 * Furthermore they overcome the problem of missing life-cycle control by
 * typical layout managers. While Layout Managers manage the way Components 
 * get arranged within the layout container, Layout Helpers manage the way how
 * a layout originates and how new Components are added.</p>
 *  
 */
public abstract class LayoutHelper {

  /**
   * The container and layout are fixed for the life of the helper; only the constraints and the
   * direction change.
   */
  public final Container container;
  public final ColumnRowLayout layout;
  /**
   * One shared CellConstraints instance holds the current position, span and alignment for the
   * next add.
   */
  public final CellConstraints constraints;
  public boolean leftToRight;     // default is container orientation

  public LayoutHelper(ColumnRowLayout lay, Container container) {
    // Both checks run before setLayout, so a null argument leaves the container untouched.
    if (lay     == null) throw new NullPointerException("The layout must not be null.");
    if (container == null) throw new NullPointerException("The layout container must not be null.");

    this.container = container;
    this.layout = lay;
    // Installs the layout on the container, so the helper and the container always share the same
    // layout instance.
    container.setLayout(lay);
    constraints = new CellConstraints();
    ComponentOrientation o = container.getComponentOrientation();
    // Orientations that are not horizontal count as left to right, so only a horizontal
    // right-to-left orientation flips the direction.
    leftToRight = o.isLeftToRight() || !o.isHorizontal();
  }

  // Retrieving Instance Variables **********************************************

  /**
   * Returns the layout container this LayoutHelper is currently working on.
   *
   * @return the container this LayoutHelper configures
   */
  public final Container getContainer() {
    return container;
  }


  /**
   * Returns the layout instance this LayoutHelper uses.
   *
   * @return the layout this LayoutHelper configures
   */
  public final ColumnRowLayout getLayout() {
    return layout;
  }


  /**
   * Returns the number of rows.
   *
   * @return the number of rows in the layout
   * @see #getColumnCount()
   */
  public final int getRowCount() {
    return layout.getRowCount();
  }


  /**
   * Returns the number of columns.
   *
   * @return the number of columns in the layout
   * @see #getRowCount()
   */
  public final int getColumnCount() {
    return layout.getColumnCount();
  }


  /**
   * Checks whether the helper fills from left to right.
   *
   * @return <code>true</code> if the helper fills from left to right,
   *         falls otherwise
   * @see #setLeftToRight(boolean)
   */
  public final boolean isLeftToRight() {
    return leftToRight;
  }


  /**
   * Sets the left to right flag.
   *
   * @param b  true to fill from left to right, false to do right to left.
   * @see #isLeftToRight()
   */
  public final void setLeftToRight(boolean b) {
    leftToRight = b;
  }


  // Setting Positions **********************************************************

  public final int getX() {
    return constraints.x;
  }


  public final void setX(int x1) {
    constraints.x = x1;
  }


  public final int getY() {
    return constraints.y;
  }


  public final void setY(int y1) {
    constraints.y = y1;
  }


  public final void setWidth(int w) {
    constraints.width = w;
  }


  public final void setHeight(int h) {
    constraints.height = h;
  }


  /**
   * Sets the position where the next component will be added.
   * The position specifies the next columns x- and y-index.
   *
   * @param  x1 the column index where the next component will be added
   * @param  y1 the row index where the next component will be added
   */
  public final void setPosition(int x1, int y1) {
    setX(x1);
    setY(y1);
  }


  /**
   * Sets the width and height for the next subsequently added element.
   *
   * @param width the number of columns the component spans horizontally
   * @param height the number of rows the component spans vertically
   *
   */
  public final void setSize(int width, int height) {
    setWidth(width);
    setHeight(height);
  }


  /**
   * Sets the next column x- and y-index and the width and height
   * for the next subsequently added element.
   * The position specifies the next coloumns x- and y-index.
   *
   * @param  x1 the column index where the next component will be added
   * @param  y1 the row index where the next component will be added
   * @param width the number of columns the component spans horizontally
   * @param height the number of rows the component spans vertically
   *
   */
  public final void setBounds(int x1, int y1, int width, int height) {
    setX(x1);
    setY(y1);
    setWidth(width);
    setHeight(height);
  }


  /**
   * Advances the position to the next column.
   * Considers the left-to-right and right-to-left option.
   * Does not reset the columnSpan and rowSpan values.
   */
  public final void advanceX() {
    shiftX(1);
  }

  /**
   * Advances the x position by a given amount.
   * Considers the left-to-right and right-to-left option.
   * Does not reset the columnSpan and rowSpan values.
   */
  public final void shiftX(int i) {
    // Example: right to left with x 5 and shiftX(2) gives x 3.
    constraints.x += i * getDirection();
  }

  /**
   * Advances the position by one row.
   * Does not reset the columnSpan and rowSpan values.
   */
  public final void advanceY() {
    shiftY(1);
  }

  /**
   * Advances the y position by a given amount.
   * Does not reset the columnSpan and rowSpan values.
   */
  public final void shiftY(int i) {
    constraints.y += i;
  }


  /**
   * Moves the position to the next row.
   * Sets the column to the leading index and increases the row count by one.
   */
  public final void nextRow() {
    skipRows(1);
  }


  /**
   * Skips the specified number of rows.
   * Sets the column to the leading index and increases the row count by the given values.
   *
   * @param rowCount the number of rows to skip
   */
  public final void skipRows(int rowCount) {
    shiftY(rowCount);
    // Returns the column to the leading edge: column 1 when left to right, otherwise the value of
    // getColumnCount().
    setX(nextIndex());
  }


  /**
   * Sets the default horizontal alignment for the CellConstraints instance.
   *
   * @param halign the default horizontal alignment
   * @see #setAlignment(Alignment, Alignment)
   * @see #setVerticalAlignment(Alignment)
   */
  public final void setHorizontalAlignment(Alignment halign) {
    constraints.horizontalAlignment = halign;
  }


  /**
   * Sets the default vertical alignment for the CellConstraints instance.
   *
   * @param valign the default vertical alignment
   * @see #setAlignment(Alignment, Alignment)
   * @see #setHorizontalAlignment(Alignment)
   */
  public final void setVerticalAlignment(Alignment valign) {
    constraints.verticalAlignment = valign;
  }


  /**
   * Sets both the horizontal and vertical alignment for the CellConstraints
   * instance.
   *
   * @param halign the default horizontal alignment
   * @param valign the default vertical alignment
   * @see #setHorizontalAlignment(Alignment)
   * @see #setVerticalAlignment(Alignment)
   */
  public final void setAlignment(Alignment halign, Alignment valign) {
	  setHorizontalAlignment(halign);
	  setVerticalAlignment(valign);
  }


  /**
	 * Sets the border of the layout.
 	 *
	 * @param border the RowSpec that is used as border
 	 */
  public final void setBorder2(RowSpec border) {
    layout.append(border);
  }


	/**
	 * Sets the padding of the layout.
 	 *
	 * @param padding the ComponentSpec that is used as padding
	 */
	public final void setPadding(ComponentSpec padding) {
	  layout.addItem(padding);
	}


	public final void setPaddingFromString(String s) {
		setPadding(ComponentSpec.parseSpec(s));
	}


	public final void setBorderFromString(String s) {
		setBorder2(RowSpec.parse(s));
	}


  /**
   * These methods pass fixed values from Fonts to setBorder2; the alignment named in the method is
   * not applied by this code.
   */
  public final void setAlignLeft()   { setBorder2(Fonts.titleFont);  }
  public final void setAlignCenter() { setBorder2(Fonts.labelFont);  }
  public final void setAlignRight()  { setBorder2(Fonts.buttonFont); }
  public final void setAlignFill()   { setBorder2(Fonts.menuFont);   }

  /**
   * These methods pass fixed values from Fonts to setPadding.
   */
  public final void setAlignTop()    { setPadding(Fonts.titleColor);  }
  public final void setAlignMiddle() { setPadding(Fonts.labelColor);  }
  public final void setAlignBottom() { setPadding(Fonts.buttonColor); }
  public final void setAlignBaseline(){setPadding(Fonts.footerColor); }


  // Modifying Components *******************************************************

  /**
   * Adds a component to the layout container at the specified position;
   * the constraints get initialized with the helper's settings - i.e. now !
   * That is, this helper's CellConstraints instance gets added together
   * with the component.
   *
   * @param c the component to be added
   * @return the component
   */
  public final Component addComponent(Component c) {
    // Passes the shared constraints object itself, so whatever add does with it fixes the values
    // at this moment.
    add(c, constraints);
    return c;
  }


	/**
	 * Adds a component to the layout container using constraints
	 * created from the given constraint text.
	 *
	 * @param comp the component to be added
	 * @param constraintTxt the text describing the cell constraints
	 * @return the component
	 */
	public final Component addWithConstraintText(Component comp, String constraintTxt) {
		// Uses a new constraints object built from the text; the helper's current constraints are
		// left unchanged.
		container.add(comp, new CellConstraints(constraintTxt));
		return comp;
	}


  /**
   * The parameter hides the field of the same name; this method uses the constraints it is given.
   */
  public final Component add(Component c, CellConstraints constraints) {
    container.add(c, constraints);
    return c;
  }


  // Internal Helper Methods ****************************************************

  public final CellConstraints getConstraints() {
    return constraints;
  }


  public int nextIndex() {
    return leftToRight ? 1 : getColumnCount();
  }


  public final int getDirection() {
    return leftToRight ? 1 : -1;
  }


  public final CellConstraints cellConstraints(int width) {
    // Right to left, x marks the right edge of the span. Example: x 5, width 3 gives columns 3 to
    // 5, so x1 is 3.
    int x1 = leftToRight ? getX() : getX() + 1 - width;
    // The returned object is new; the shared constraints keep their position.
    return new CellConstraints(x1, getY(), width, constraints.height);
  }


}
