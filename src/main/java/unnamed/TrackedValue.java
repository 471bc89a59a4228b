package unnamed;

import java.io.Serializable;

/**
 * Holds its value in its own public field; getValue reads only that field, and assigning the field
 * directly bypasses change tracking.
 */
public class TrackedValue extends AbstractParameter implements Serializable {

   /**
    * The value inside the TrackedValue object
    */
   public Object value;

   /**
    * Constructs a change tracking object without a value.
    *
    * @param name name of the tracked value
    */
   public TrackedValue(String name) {
      super(name, true);
   }

   /**
    * Constructs a change tracking object containing a boolean
    *
    * @param name    name of the tracked value
    * @param changed the value of the changeflag
    */
   public TrackedValue(String name, boolean changed) {
      super(name, changed, true);
      // The flag is cleared after the superclass call, so a new instance starts unchanged whatever
      // flag is passed. Every typed constructor does the same reset; only the name-only one leaves
      // the flag as the superclass set it.
      this.changed = false;
   }

   /**
    * Constructs a change tracking object containing a byte
    *
    * @param name  name of the tracked value
    * @param value the byte to store
    */
   public TrackedValue(String name, byte value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Constructs a change tracking object containing a char
    *
    * @param name  name of the tracked value
    * @param value the value to store
    */
   public TrackedValue(String name, char value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Constructs a change tracking object containing a double
    *
    * @param name  name of the tracked value
    * @param value the value to store
    */
   public TrackedValue(String name, double value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Constructs a change tracking object containing a float
    *
    * @param name  name of the tracked value
    * @param value the value to store
    */
   public TrackedValue(String name, float value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Constructs a change tracking object containing an int
    *
    * @param name  name of the tracked value
    * @param value the value to store
    */
   public TrackedValue(String name, int value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Constructs a change tracking object containing a long
    *
    * @param name  name of the tracked value
    * @param value the value to store
    */
   public TrackedValue(String name, long value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Constructs a change tracking object containing a java.lang.Object
    *
    * @param name  name of the tracked value
    * @param value the object to store
    */
   public TrackedValue(String name, Object value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Constructs a change tracking object containing a short
    *
    * @param name  name of the tracked value
    * @param value the value to store
    */
   public TrackedValue(String name, short value) {
      super(name, value, true);
      changed = false;
   }

   /**
    * Returns the wrapped value
    *
    * @return the wrapped value
    */
   @Override
   public Object getValue() {
      return value;
   }

   /**
    * Wraps a new value to be returned by getValue(): performs change tracking.
    * Returns the value.
    *
    * @param val The value to be wrapped
    * @return The same object passed as a parameter
    */
   @Override
   public Object setValue(Object val) {
      // changed reflects only this call compared with the previous value, using val.equals. With
      // "a" stored, setValue("a") clears it and setValue("b") sets it; null replaced by null
      // leaves it false.
      if (value == null) changed = (val != null);
      if (value != null) changed = (val == null || !val.equals(value));
      return value = val;
   }
}
