package unnamed;

/**
 * Holds a mutable key and value, plus an optional extra that is null unless the three-argument
 * constructor is used.
 */
public class TaggedPair {
   /**
    * The key of the value being tagged
    */
   public String key = null;
   
   /**
    * Optional attributes of the tagged pair
    */
   public String extra = null;
   
   /**
    * The value that is being tagged
    */
   public String value = null;
   
   public TaggedPair(String key, String value) {
      this.key = key;
      this.value = value;
   }
   
   public TaggedPair(String key, String value, String extra) {
      this(key, value);
      this.extra = extra;
   }
   
   public final String getKey() {
      return key;
   }
   
   public final String getExtra() {
      return extra;
   }
   
   public final String getValue() {
      return value;
   }
   
   @Override
   public String toString() {
      // Leaves out extra, and prints "null" for missing parts.
      return key + ", " + value;
   }
}
