/*
 * Passes parent, title and message to MessageDialog3 with the fixed final arguments 0 and true.
 */
package unnamed;

import java.awt.Component;

public final class ComponentDialog extends MessageDialog3
{

  public ComponentDialog(Component parent, String title, String message)
  {
    super(parent, title, message, 0, true);
  }

}
