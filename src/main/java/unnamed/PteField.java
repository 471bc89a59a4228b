package unnamed;

/**
 * This class implements the concept of a field in a .PTE document.
 */
public final class PteField extends AbstractPteField {
   private static final char SEPARATOR = '$';

   public PteField() {
      super("PTEField", SEPARATOR);
   }
   
   private PteField(String value) {
      super(value, SEPARATOR);
   }
      
   private PteField(String name, String value) {
      super(name, value, SEPARATOR);
      
      // Named fields default to two decimals. Fields built by the other constructors keep the
      // superclass default.
      setDecimals(2);
   }
   
   @Override
   public final String asText() {
      return this.toString();
   }
   
   @Override
   public final String toString() {
      return getValue();
   }
}
