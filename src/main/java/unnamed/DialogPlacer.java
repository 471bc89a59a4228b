package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * <var>DialogPlacer</var> allows you to easily center dialogs relative to other components.
 */
public final class DialogPlacer {

	public static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

	/**
	 * Read once when the class loads, so later changes to the screen resolution are not seen.
	 */
	public static final Dimension SCREEN_SIZE = TOOLKIT.getScreenSize();

	/**
	 * Causes the computer to beep.
	 */
	public static void beep() {
		TOOLKIT.beep();
	}

	/**
	 * Centers the frame on the screen.
	 * 
	 * @param dialog
	 *            The dialog to center on the screen.
	 */
	public static void centerOnScreen(Component dialog) {
		Rectangle screenBounds = new Rectangle(0, 0, SCREEN_SIZE.width,
                SCREEN_SIZE.height);
		centerInBounds(dialog, screenBounds);
	}

	/**
	 * Centers the dialog relative to another component. If <var>relativeTo </var> is
	 * <code>null</code> then it is relative to the screen.
	 * 
	 * @param dialog
	 *            The dialog to center.
	 * @param relativeTo
	 *            The component to center relative to.
	 */
	public static void centerRelativeTo(Component dialog, Component relativeTo) {
		if (relativeTo == null) {
			centerOnScreen(dialog);

		} else {
			centerInBounds(dialog, relativeTo.getBounds());
		}
	}

	private static void centerInBounds(Component dialog, Rectangle bounds) {
		Dimension dialogSize = dialog.getSize();

		int width = bounds.width / 2;
		int height = bounds.height / 2;

		// Example: bounds 0,0,800,600 and a 200x100 dialog give x = 300 and y = 250.
		int x = bounds.x + width - dialogSize.width / 2;
		int y = bounds.y + height - dialogSize.height / 2;
		// Clamping keeps the left and top edges on screen when the dialog is larger than the
		// bounds; the right and bottom edges are not clamped.
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}

		dialog.setLocation(x, y);
	}

	/**
	 * Not used.
	 */
	private DialogPlacer() {
	}
}
