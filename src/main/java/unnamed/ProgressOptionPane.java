/*
 * Supplies the pane shown by ProgressDialogMonitor: a message pane whose only button carries the
 * monitor's cancel text, plus a custom dialog built around it. createDialog puts the pane into a
 * dialog positioned relative to the parent component. It also adds a listener that hides and
 * disposes that dialog when the pane's value or input value changes, as happens when the button is
 * pressed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * <p>Painel de opções exibido pelo {@link ProgressDialogMonitor}.</p>
 */
public final class ProgressOptionPane
    extends JOptionPane {

  public final ProgressDialogMonitor monitor;

  public ProgressOptionPane(final ProgressDialogMonitor monitor,
                            final Object messageList) {
    super(messageList, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
      ProgressDialogMonitor.getCancelOptions(monitor), null);
    this.monitor = monitor;
  }

  @Override
  public final int getMaxCharactersPerLineCount() {
    // The option pane UI wraps long message text at 60 characters per line.
    return 60;
  }

  @Override
  public final JDialog createDialog(final Component parentComponent,
                                    final String title) {
    final Frame frame = JOptionPane.getFrameForComponent(parentComponent);
    // Modality follows the monitor's canceled flag at creation time; the flag is false unless set,
    // which gives a non-modal dialog.
    final JDialog dialog = new JDialog(frame, title, ProgressDialogMonitor.wasCanceled(monitor));
    final Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this, BorderLayout.CENTER);
    dialog.pack();
    dialog.setLocationRelativeTo(parentComponent);
    dialog.addWindowListener(new InitialValueListener(this));
    this.addPropertyChangeListener(
        new PropertyChangeListener() {
          public final JDialog targetDialog = dialog;
          public final ProgressOptionPane owningPane = ProgressOptionPane.this;

          @Override
          public final void propertyChange(final PropertyChangeEvent e) {
            // The visibility check skips a dialog that is already hidden, such as one closed by
            // the monitor's closeDialog.
            if (targetDialog.isVisible() &&
                (e.getSource() == owningPane) &&
                (e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) ||
                 e.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
              targetDialog.setVisible(false);
              targetDialog.dispose();
            }
          }
        }
    );
    return dialog;
  }
}
