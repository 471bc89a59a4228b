/*
 * A row for picking a file: a right-aligned label, a text field for the path, and a browse button.
 * Clicking the button opens a FileChooserDialog seeded with the file extension and the current
 * text, and the chosen path is written back into the field. validateSelection checks the typed
 * path and, on the first failing check, shows a warning anchored to the text field. setEnabled
 * switches the field, the button and the panel together.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public final class FileChooserPanel extends JPanel implements ActionListener {

    private FileChooserPanel( String label
    						, String buttonCaption
    						, String fileExtension )
    {
    	// A length of -1 means the text field keeps its default width.
    	this( label, -1, buttonCaption, null, fileExtension );
    }

    private FileChooserPanel( String label
    						, String buttonCaption
    						, ImageIcon icon
    						, String fileExtension )
    {
    	this( label, -1, buttonCaption, icon, fileExtension );
    }

    private FileChooserPanel( String label
    						, int textFieldLength
							, String buttonCaption
    						, String fileExtension )
    {
    	this( label, textFieldLength, buttonCaption, null, fileExtension );
    }

    private FileChooserPanel( String label
    						, int textFieldLength
							, String buttonCaption
							, ImageIcon icon
							, String fileExtension )
    {
    	// The label is created by its field initializer, which runs before this constructor body,
    	// so it can be set here.
    	this.label.setText(label);

    	//Without a positive length the text field keeps its default size.
    	this.textField = 0 < textFieldLength
    					? (JTextComponent) new JTextField(textFieldLength)
    					: (JTextComponent) new JTextField();

    	// Links the label to the text field, so the label describes that field.
    	this.label.setLabelFor(this.textField);

   		this.browseButton = icon != null
				? new JButton(buttonCaption, icon)
				: new JButton(buttonCaption);
		// With an icon, the caption is drawn to the right of it.
		if(icon!=null) this.browseButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.browseButton.setForeground(this.label.getForeground());
		// The panel is its own listener, so a click runs actionPerformed.
		this.browseButton.addActionListener(this);

        this.fileExtension = fileExtension;
    }

    private Component getLabel()
    {
    	return this.label;
    }

    private Component getTextField()
    {
    	return this.textField;
    }

    private Component getBrowseButton()
    {
    	return this.browseButton;
    }

    private File getSelectedFile()
    {
		String filePath = this.textField.getText();

		// An empty or blank path such as "   " counts as no selection and gives null.
		if (null == filePath || 0 == filePath.trim().length())
		{
			return null;
	    }

    	return new File(filePath);
    }

    private void setText(String text)
    {
    	this.textField.setText(text);
    }

	private boolean validateSelection()
	{
		// Checks run in a fixed order: a path is given, it exists, it is a regular file, it is
		// readable. Only the first failure is reported, and each failure returns false.
		File source = this.getSelectedFile();

		if (null == source)
		{
    		new ComponentDialog( this.textField
							   , "Atenção!"
				  			   , "Por favor indique correctamente o ficheiro."
				 			   );
			return false;
		}
		else if(!source.exists())
		{
    		new ComponentDialog( this.textField
							   , "Atenção!"
				  			   , "O ficheiro indicado não existe."
				 			   );
			return false;
		}
		else if(!source.isFile())
		{
    		new ComponentDialog( this.textField
							   , "Atenção!"
				  			   , "O ficheiro indicado não é um ficheiro válido."
				 			   );
			return false;
		}
		else if(!source.canRead())
		{
    		new ComponentDialog( this.textField
							   , "Atenção!"
				  			   , "O ficheiro indicado não tem permissão de leitura."
				 			   );
			return false;
		}

		return true;
	}

	private void setHandler(ExitFrame handler)
	{
		this.handler = handler;
	}

    public final void actionPerformed(ActionEvent e)
    {
    	FileChooserDialog fileChooser;

    	// With a handler set through setHandler, the dialog is built with it; otherwise the
    	// constructor without one is used.
    	if( null == this.handler )
    	{
    		fileChooser = new FileChooserDialog( this.fileExtension
    										   , this.textField.getText()
    										   );
    	}
    	else
    	{
    		fileChooser = new FileChooserDialog( this.handler
    										   , this.fileExtension
    										   , this.textField.getText()
    										   );
    	}

    	File file = fileChooser.getSelectedFile();
    	// No selected file, for example when the dialog is dismissed, leaves the text field
    	// unchanged.
    	if(null == file)
    	{
    		return;
    	}

    	this.textField.setText(file.toString());
    }

    public final void setEnabled(boolean enabled)
    {
    	// The child components are switched as well, so the field and the button follow the
    	// panel's state.
    	this.textField.setEnabled(enabled);
    	this.browseButton.setEnabled(enabled);
    	super.setEnabled(enabled);
    }

	public JLabel label = new JLabel("", SwingConstants.RIGHT);

    public JTextComponent textField;

    public JButton browseButton;

	public ExitFrame handler;
    public String fileExtension;
}
