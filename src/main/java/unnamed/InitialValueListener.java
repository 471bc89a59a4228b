package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class InitialValueListener extends WindowAdapter {

    public final OptionDialog$1 owner;

    public boolean initialized = false;

    public InitialValueListener(final OptionDialog$1 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        owner.setValue(OptionDialog.getCancelOptions(owner.outer)[0]);
    }

    @Override
    public final void windowActivated(final WindowEvent e) {
        if (!initialized) {
            owner.selectInitialValue();
            initialized = true;
        }
    }

}
