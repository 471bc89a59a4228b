/*
 * An AWT frame that ends the whole JVM with status 0 when its window is closed, and centers itself
 * on its parent each time its size is set.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExitFrame extends Frame {
   public ExitFrame() {
      addExitListener();
   }
   
   public ExitFrame(String s) {
      super(s);
      addExitListener();
   }

   /**
    * Each call adds one more listener, so calling it again after construction registers a second
    * one.
    */
   public final void addExitListener() {
      addWindowListener(new WindowAdapter() {
         @Override
         public final void windowClosing(WindowEvent event) {
            System.exit(0);
         }
      });
   }
   
   public final void centerOnParent() {
      DialogPlacer.centerRelativeTo(this, getParent());
   }
   
   @Override
   public void setSize(int width, int height) {
      super.setSize(width, height);
      centerOnParent();
   }
}
