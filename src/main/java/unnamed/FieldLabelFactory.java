package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Creates the labels and input components for data fields.
 */
public interface FieldLabelFactory
	{
	/**
	 * Creates a label for a field
	 */
	public JLabel createLabel( 
		String name );


	/**
	 * Creates a help text for a field
	 */
	public JLabel createHintLabel(
		String name
		);

	/**
	 * For a data field, resolve the correct component.
	 */
	public JComponent createComponent(
		String identifier, 
		int length
		);
	}
