package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds a bar of buttons in a panel.
 */
public final class ButtonBarPanelBuilder extends FormPanelBuilder
{
	
	/**
     	 * Holds the builder's default column specs.
	 */
	private static final ComponentSpec[] columnSpecs = { Fonts.headerFont };
	
	/**
     	 * Holds the builder's default row specs.
	 */
	private static final RowSpec[] rowSpecs	= new RowSpec[0];
		

	/**
	 * A button tag that indicates it is embedded in a narrow button bar.
	 */
	private static final String narrowKey = "jgoodies.isNarrow";

	

    /**
     * Constructs a builder for an internal panel.
	 */
	public ButtonBarPanelBuilder()
	{
		this(new JPanel(null));
	}
	
	
    /**
     * Constructs a builder for the given panel.
	 *
	 * @param panel the underlying container
	 */
	private ButtonBarPanelBuilder(JPanel panel)
	{
		this(new ColumnRowLayout(columnSpecs, rowSpecs), panel);
	}

	
    /**
     * Constructs a builder for the given layout and panel.
	 *
	 * @param layout  the layout to build on
	 * @param panel   the container that is configured by this builder 
	 */
	private ButtonBarPanelBuilder(ColumnRowLayout layout, JPanel panel)
	{
		super(layout, panel);
	}
	
	

    /**
	 * Adds the given buttons to this button bar, separated by related gaps.
	 *
	 * @param buttons  the buttons to add
     * @throws NullPointerException if the given array is <code>null</code>
	 */
	public void addButtons(JButton[] buttons)
	{
		// Gaps go only between buttons, so n buttons get n-1 related gaps; an empty array adds
		// nothing.
		for (int i = 0; i < buttons.length; i++)
		{
			addNarrowComponent(buttons[i]);
			if (i < buttons.length - 1)
			{
				appendRelatedGap();
			}
		}
	}
	

	
	private void addComponent(JComponent component)
	{
		layout.append(Fonts.smallColor);
		addComponent((Component) component);
		// Each append advances the cursor so the next component lands in the new column.
		advanceY();
	}
	
	
	private void addNarrowComponent(JComponent component)
	{
		layout.append(Fonts.smallColor);
		layout.groupRow(getY());

		// Tag the component as part of a narrow button bar.
		component.putClientProperty(narrowKey, Boolean.TRUE);
		
		addComponent((Component) component);
		advanceY();
	}
	
	private void appendFill() {
		setAlignLeft();
		advanceY();
	}
	
	
	
	/** Appends a related gap. */
	private void appendRelatedGap()
	{
		setAlignCenter();
		advanceY();
	}
	
	
	/** Appends an unrelated gap. */
	private void appendUnrelatedGap()
	{
		setAlignRight();
		advanceY();
	}
	

	/**
	 * Adds the given row of button type to this button builder.
	 * @param buttonType	the buttons to be placed
	 */
	private void addSpec(ButtonType buttonType)
	{
		// Resize weight 0 keeps the row from taking extra vertical space.
		layout.append(new RowSpec(RowSpec.ROW_DEFAULT, buttonType, /* resizeWeight */ 0.0));
		advanceY();
	}
	
	
}
