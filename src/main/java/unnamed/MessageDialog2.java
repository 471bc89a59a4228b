/*
 * The private constructor fixes the last MessageDialog3 argument to 1.
 */
package unnamed;

import java.awt.Component;

public final class MessageDialog2 extends MessageDialog3 {
    private MessageDialog2(Component owner, String title, String message) {
        super(owner, title, message, 1);
    }
}
