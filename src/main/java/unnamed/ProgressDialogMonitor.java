/*
 * Tracks progress of a long task and opens a progress dialog only once the task looks long enough
 * to need one. updateProgress weighs elapsed time and the projected total time against
 * popupDelayMillis and minimumEstimateMillis. When both are met, it builds a ProgressOptionPane
 * holding the message, note label and progress bar, and shows its dialog; later calls just move
 * the bar, and reaching maximum closes the dialog. A monitor built with a parent copies the start
 * time and dialog reference of the topmost monitor. A cancel is detected by comparing the pane's
 * selected value with the single cancel option.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * <p>Componente interno que gerencia um diálogo de progresso, adiando a criação do JDialog
 * correspondente até que certas condições de tempo/progresso sejam satisfeitas.</p>
 */
public final class ProgressDialogMonitor {

  private ProgressDialogMonitor parentMonitor;
  private JDialog dialog;
  private JOptionPane optionPane;
  private JProgressBar progressBar;
  private JLabel messageLabel;
  
  private Component parentComponent;
  private String note;
  /**
   * The constructor fills this with the look-and-feel cancel button text. ProgressOptionPane reads
   * it through getCancelOptions and uses it as the pane's only button.
   */
  private Object[] cancelOptions = null;
  private Object message;

  private long startTime;
  private int popupDelayMillis = 500;
  private int minimumEstimateMillis = 2000;
  private int minimum;
  private int maximum;
  private int current;
  private int increment;
  private boolean canceled;

  private ProgressDialogMonitor(final Component parentComponent, final Object message,
                                final String note, final int minimum) {
    this(parentComponent, message, note, minimum, 0);
  }

  private ProgressDialogMonitor(final Component parentComponent, final Object message,
                                final String note, final int minimum, final int maximum) {
    this(parentComponent, message, note, minimum, maximum, null);
  }

  
  private ProgressDialogMonitor(final Component parentComponent, final Object message,
                                final String note, final int minimum, final int maximum,
                                final ProgressDialogMonitor parent) {
    this.minimum = minimum;
    this.maximum = maximum;
    this.parentComponent = parentComponent;
    this.cancelOptions = new Object[1];
    this.cancelOptions[0] = UIManager.getString("OptionPane.cancelButtonText");
    // This uses integer division over one hundredth of the range. Example: minimum 0 and maximum
    // 250 give 2; maximum 50 gives 0, which is raised to 1 so every step is reported.
    this.increment = (maximum - minimum) / 100;
    if (this.increment < 1) {
      this.increment = 1;
    }
    this.message = message;
    this.note = note;
    if (parent != null) {
      // Share the parent's own parent (if any), its start time and its dialog
      this.parentMonitor = (parent.parentMonitor != null) ? parent.parentMonitor : parent;
      // The dialog reference is copied at construction, so a dialog the parent opens later is not
      // seen by this monitor.
      this.startTime = parentMonitor.startTime;
      this.dialog = parentMonitor.dialog;
    }
    else {
      this.startTime = System.currentTimeMillis();
    }
  }

  
  private void updateProgress(final int newProgress) {
    // A maximum of zero or less means the length is unknown, so this closing branch never fires
    // for such a monitor.
    if ((newProgress >= maximum) && (maximum > 0)) {
      // If our current progress is at the end, the job is finished, so get rid
      // of the dialog if it's open and return
      closeDialog();
    }
    else if (newProgress >= (current + increment)) {
      // We've updated our status (based on the increment)
      // so figure out what to do next
      current = newProgress;
      if (progressBar != null) {
        // See if we've already showed the dialog
        progressBar.setValue(newProgress);
      }
      else {
        // We haven't yet shown the dialog. See if we should
        long millisToDecideToPopup;
        {
          int millisSinceStart;
          millisSinceStart = (int) ((System.currentTimeMillis()) - startTime);
          millisToDecideToPopup = millisSinceStart;
        }
        if (millisToDecideToPopup >= popupDelayMillis) {
          int millisToPopup;
          if ((maximum > 0) && (newProgress > minimum)) {
            // Projects the total time by scaling elapsed time by the fraction done. Example: 600
            // ms elapsed at progress 20 in range 0..100 gives 600*100/20 = 3000 ms, which reaches
            // the default 2000 ms and opens the dialog; at progress 50 it gives 1200 ms and no
            // dialog yet.
            millisToPopup = (int) (millisToDecideToPopup * (maximum - minimum) / (newProgress - minimum));
          }
          else {
            // With no known maximum, or no progress past minimum, the estimate equals
            // minimumEstimateMillis, so the dialog opens as soon as the delay has passed.
            millisToPopup = minimumEstimateMillis;
          }
          if (millisToPopup >= minimumEstimateMillis) {
            // Once progressBar is set, later calls take the setValue branch instead of building
            // another dialog.
            progressBar = new JProgressBar();
            progressBar.setMinimum(minimum);
            if (maximum > 0) {
              progressBar.setMaximum(maximum);
            }
            else {
              // With an unknown maximum the bar animates instead of showing a fraction; a later
              // setMaximum with a positive value switches it back.
              progressBar.setIndeterminate(true);
            }
            progressBar.setValue(newProgress);
            if (note != null) {
              messageLabel = new JLabel(note);
            }
            // messageLabel stays null when note is null, so the pane's message array may hold a
            // null entry.
            optionPane = new ProgressOptionPane(this, new Object[] {message, messageLabel, progressBar});
            dialog = optionPane.createDialog(parentComponent,
                                             UIManager.getString("ProgressMonitor.progressText")
            );

            dialog.show();
          }
        }
      }
    }
  }

  /**
   * Clearing the pane and the bar makes isCancelRequested return false afterwards, and sends a
   * later updateProgress through the popup decision again.
   */
  private void closeDialog() {
    if (dialog != null) {
      dialog.setVisible(false);
      dialog.dispose();
      dialog = null;
      optionPane = null;
      progressBar = null;
    }
  }

  //==================================================================================================
  //
  // Accessors
  //
  //==============

  private int getMinimum() {
    return minimum;
  }

  private void setMinimum(final int minimum) {
    this.minimum = minimum;
  }

  private int getMaximum() {
    return maximum;
  }

  private void setMaximum(final int maximum) {
    this.maximum = maximum;
    if ((this.maximum > 0) && (progressBar != null)) {
      progressBar.setMaximum(this.maximum);
      progressBar.setIndeterminate(false);
    }
  }

  private boolean isCancelRequested() {
    if (optionPane == null) {
      return false;
    }
    final Object selectedValue = optionPane.getValue();
    // Only a value equal to the single cancel option counts as a cancel; null, which the pane
    // holds before the user acts, means no cancel.
    if ((selectedValue != null) && (cancelOptions.length == 1) && selectedValue.equals(cancelOptions[0])) {
      return true;
    }
    return false;
  }

  private void setPopupDelayMillis(final int popupDelayMillis) {
    this.popupDelayMillis = popupDelayMillis;
  }

  private int getPopupDelayMillis() {
    return popupDelayMillis;
  }

  private void setMinimumEstimateMillis(final int minimumEstimateMillis) {
    this.minimumEstimateMillis = minimumEstimateMillis;
  }

  private int getMinimumEstimateMillis() {
    return minimumEstimateMillis;
  }

  private void setNote(final String note) {
    this.note = note;
    // If the dialog was built while note was null, there is no label, so a note set later is
    // stored but not shown.
    if (messageLabel != null) {
      messageLabel.setText(note);
    }
  }

  private String getNote() {
    return note;
  }

  private boolean isCanceled() {
    return canceled;
  }

  private void setCanceled(final boolean canceled) {
    this.canceled = canceled;
  }

  public static Object[] getCancelOptions(final ProgressDialogMonitor monitor) {
    return monitor.cancelOptions;
  }

  /**
   * ProgressOptionPane passes this flag as the modal argument when it creates its dialog.
   */
  public static boolean wasCanceled(final ProgressDialogMonitor monitor) {
    return monitor.canceled;
  }
}
