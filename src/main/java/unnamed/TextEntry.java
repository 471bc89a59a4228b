/*
 * Subclass of Settings2 that only forwards its string to the parent constructor.
 */
package unnamed;

public class TextEntry extends Settings2 {
   public TextEntry(String s) {
      super(s);
   }
}
