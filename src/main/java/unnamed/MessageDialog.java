/*
 * Warning-message dialog: the constructor builds a warning JOptionPane with the default option set
 * and hands it, with the parent component and title, to the inherited createDialog.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A dialog showing a warning message.
 *
 * @see javax.swing.JOptionPane
 */
public final class MessageDialog extends OptionPaneDialog
{
    private JOptionPane pane;
    
    public MessageDialog(Component comp, String title, String message)
    {
        pane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,
          null, null, null);
        
        createDialog(comp, pane, title, JOptionPane.WARNING_MESSAGE);
    }
}
