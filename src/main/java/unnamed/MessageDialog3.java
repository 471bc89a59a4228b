/*
 * Shows a message dialog as a side effect of construction, optionally beeping first, and then
 * gives focus back to the parent component if there is one.
 */
package unnamed;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JOptionPane;

public class MessageDialog3 {
    public MessageDialog3(Component parent, String title, String message, int messageType) {
        this(parent, title, message, messageType, false);
    }

    public MessageDialog3(Component parent, String title, String message, int messageType, boolean beep) {
        if (beep) {
            Toolkit.getDefaultToolkit().beep();
        }
        // Blocks until the user closes the dialog.
        JOptionPane.showMessageDialog(parent, message, title, messageType);
        if (parent != null) {
            parent.requestFocus();
        }
    }
}
