package unnamed;

/**
 * A String as the value of an invocation to an
 * execution code
 */
public final class ResponseText extends ExecutionOutput {
   /**
    * The (response) value
    */
   public String value = null;

   public ResponseText(Object value) {
      // Fails fast so that value is never null and toString never returns null.
      if (value == null) {
         throw new NullPointerException("response cannot be null");
      }

      this.value = value.toString();
   }

   @Override
   public final String toString() {
      return value;
   }
}
