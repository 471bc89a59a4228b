/*
 * Links window events to a ProgressOptionPane: closing the window picks the monitor's first cancel
 * option, and the first activation selects the pane's initial value.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class InitialValueListener extends WindowAdapter {

    public final ProgressOptionPane owner;

    public boolean initialized = false;

    public InitialValueListener(final ProgressOptionPane owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        owner.setValue(ProgressDialogMonitor.getCancelOptions(owner.monitor)[0]);
    }

    @Override
    public final void windowActivated(final WindowEvent e) {
        // The flag makes later activations skip this.
        if (!initialized) {
            owner.selectInitialValue();
            initialized = true;
        }
    }

}
