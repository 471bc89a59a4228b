/*
 * Builds a modal JDialog around a message component. Its owner is the nearest Frame or Dialog
 * among the parent's ancestors. For a JOptionPane, listeners hide the dialog once the user picks a
 * value. createDialog must run before showAndDispose, which blocks while the dialog is shown and
 * then disposes it. The property listener reads the shared dialog field to check visibility.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Un dialogo.
 */
public abstract class OptionPaneDialog {
  /**
   * Null until createDialog runs; each createDialog call replaces it.
   */
  public JDialog dialog;

  public final void showAndDispose() {
    // The dialog is modal, so setVisible(true) returns only after the dialog is hidden. Disposal
    // therefore follows the user's choice.
    dialog.setVisible(true);
    dialog.dispose();
  }

  public final void createDialog(Component parentComponent, Component messageComponent, String title, int messageType) {
    // Null when no ancestor is a Frame or Dialog. The null is then cast to Frame, giving a dialog
    // with no owner.
    Window window = findWindow(parentComponent);

    dialog = window instanceof Dialog ? new JDialog((Dialog) window, title, true) : new JDialog((Frame) window, title, true);

    dialog.setComponentOrientation(messageComponent.getComponentOrientation());
    Container contentPane = dialog.getContentPane();

    contentPane.setLayout(new BorderLayout());
    contentPane.add(messageComponent, BorderLayout.CENTER);

    // When the look and feel decorates dialogs, the native frame is removed, and the title-bar
    // style follows the message type.
    if (JDialog.isDefaultLookAndFeelDecorated()) {
      boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();

      if (supportsWindowDecorations) {
        dialog.setUndecorated(true);
        // messageComponent is already inside the dialog, so this finds the dialog's own root pane.
        JRootPane rootPane = SwingUtilities.getRootPane(messageComponent);
        rootPane.setWindowDecorationStyle(getWindowDecorationStyle(messageType));
      }
    }

    // Packing first fixes the size. Passing null then centres the dialog on the screen, not on the
    // parent.
    dialog.pack();

    dialog.setLocationRelativeTo(null);

    // Only a JOptionPane gets the close-on-choice wiring; any other component must hide the dialog
    // some other way.
    if (messageComponent instanceof JOptionPane) {
      WindowAdapter adapter = createWindowAdapter((JOptionPane) messageComponent);

      dialog.addWindowListener(adapter);
      dialog.addWindowFocusListener(adapter);

      ComponentAdapter cadapter = createComponentAdapter((JOptionPane) messageComponent);

      dialog.addComponentListener(cadapter);
      messageComponent.addPropertyChangeListener(createPropertyListener((JOptionPane) messageComponent));
    }

    if (parentComponent != null) {
      // This overrides the orientation the component had when it was copied to the dialog above;
      // the dialog keeps that earlier orientation.
      messageComponent.setComponentOrientation(parentComponent.getComponentOrientation());
    }
  }

  /**
   * Message types with no case of their own fall back to PLAIN_DIALOG. For example,
   * WARNING_MESSAGE gives WARNING_DIALOG.
   */
  private static int getWindowDecorationStyle(int messageType) {
    switch (messageType) {
      case JOptionPane.ERROR_MESSAGE:
        return JRootPane.ERROR_DIALOG;

      case JOptionPane.QUESTION_MESSAGE:
        return JRootPane.QUESTION_DIALOG;

      case JOptionPane.WARNING_MESSAGE:
        return JRootPane.WARNING_DIALOG;

      case JOptionPane.INFORMATION_MESSAGE:
        return JRootPane.INFORMATION_DIALOG;

      case JOptionPane.PLAIN_MESSAGE:
      default:
        return JRootPane.PLAIN_DIALOG;
    }
  }

  /**
   * Walks up the getParent() chain one level per call and returns the first Frame or Dialog it
   * meets.
   */
  private Window findWindow(Component parentComponent) throws HeadlessException {
    if (parentComponent == null) {
      return null;
    }

    if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
      return (Window) parentComponent;
    }

    return findWindow(parentComponent.getParent());
  }

  private WindowAdapter createWindowAdapter(JOptionPane joptionPane) {
    final JOptionPane pane = joptionPane;

    WindowAdapter windowAdapter = new WindowAdapter() {
      private boolean gotFocus = false;

      @Override
      public final void windowClosing(WindowEvent we) {
        // A null value is ignored by the property listener, so closing the window is left to the
        // dialog's default close operation.
        pane.setValue(null);
      }

      @Override
      public final void windowGainedFocus(WindowEvent we) {
        // Once window gets focus, set initial focus
        if (!gotFocus) {
          pane.selectInitialValue();
          gotFocus = true;
        }
      }
    };

    return windowAdapter;
  }

  private ComponentAdapter createComponentAdapter(JOptionPane joptionPane) {
    final JOptionPane pane = joptionPane;

    ComponentAdapter componentAdapter = new ComponentAdapter() {
      //Reset value whenever the dialog is shown
      @Override
      public final void componentShown(ComponentEvent ce) {
        // Each time the dialog is shown, the value is reset to UNINITIALIZED_VALUE. The listener
        // ignores that reset, and a fresh choice on a reopened dialog still hides it.
        pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
      }
    };

    return componentAdapter;
  }

  private PropertyChangeListener createPropertyListener(JOptionPane joptionPane) {
    final JOptionPane pane = joptionPane;

    PropertyChangeListener listener = new PropertyChangeListener() {
      @Override
      public final void propertyChange(PropertyChangeEvent event) {
        //Let the defaultCloseOperation handle the closing
        //if the user closed the window without selecting a button
        //(newValue = null in that case).  Otherwise, close the dialog.
        if (dialog.isVisible() && (event.getSource() == pane) && (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) && (event.getNewValue() != null) && (event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
          // Hiding the dialog ends the blocking setVisible call in showAndDispose.
          dialog.setVisible(false);
        }
      }
    };

    return listener;
  }
}
