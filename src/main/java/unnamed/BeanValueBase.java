package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Base class for typed values that can be converted to Lists and Maps. */
public abstract class BeanValueBase extends TypedValue {

   // List conversion routines
   // ------------------------

   /** Converts the object to a List, using the default element separator ",". */
   public static List toList(Object obj) {
      // Null input yields null here, because no default list is given.
      return toList(obj, (List)null, ",");
   }

   /** Converts the object to a List, using the given element separator. */
   public static List toList(Object obj, String separator) {
      return toList(obj, (List)null, separator);
   }

   /** Converts the object to a List, using the default element separator ",". */
   public static List toList(Object obj, List defaultValue) {
      return toList(obj, defaultValue, ",");
   }

   /** Converts the object to a List, using the given element separator.
   * @param defaultValue  value returned if the object is null
   */
   public static List toList(Object obj, List defaultValue, String separator) {
      // A List is returned as is rather than copied, so changes made by the caller reach the
      // original. Other collections are copied into a new ArrayList.
      if (obj == null) {
         return defaultValue;
      } else if (obj instanceof List) {
         return (List)obj;
      } else if (obj instanceof Collection) {
         return new ArrayList((Collection)obj);
      } else {
         // Any other object is split on its string form, e.g. "a,b,c" with "," gives three
         // elements.
         return ListUtils.split(obj.toString(), separator);
      }
   }


   // Map conversion routines
   // -----------------------

   /** Converts the object to a Map, using no start or end markers. */
   public static Map toMap(Object obj) {
      // Both markers are null, so parsing is left entirely to MapTextUtils defaults.
      return toMap(obj, (Map)null, (String)null, (String)null);
   }

   /** Converts the object to a Map, using the given separator as start marker. */
   public static Map toMap(Object obj, String separator) {
      return toMap(obj, (Map)null, separator, true);
   }

   /** Converts the object to a Map, using the given separator as start marker if verbatim is set,
   * else as end marker.
   */
   public static Map toMap(Object obj, String separator, boolean verbatim) {
      return toMap(obj, (Map)null, separator, verbatim);
   }

   /** Converts the object to a Map, using the given separator as start marker.
   * @param defaultValue  value returned if the object is null
   */
   public static Map toMap(Object obj, Map defaultValue, String separator) {
      return toMap(obj, defaultValue, separator, true);
   }

   /** Converts the object to a Map, using the given separator as start marker if verbatim is set,
   * else as end marker.
   * @param defaultValue  value returned if the object is null
   * @param verbatim  true==separator is the start marker; false==separator is the end marker
   */
   public static Map toMap(Object obj, Map defaultValue, String separator, boolean verbatim) {
      // Verbatim puts the separator in the start slot; otherwise it becomes the end marker, and
      // the other slot is null.
      if (verbatim) {
         return toMap(obj, defaultValue, separator, null);
      } else {
         return toMap(obj, defaultValue, null, separator);
      }
   }

   /** Converts the object to a Map, assuming the string uses the given beginning and ending marker as
   * element separators.
   */
   public static Map toMap(Object obj, Map defaultValue, String start, String end) {
      // A Map is returned uncopied; every other non-null value is parsed from its toString form.
      if (obj == null) {
         return defaultValue;
      } else if (obj instanceof Map) {
         return (Map)obj;
      } else {
         return MapTextUtils.parseMap(obj.toString(), start, end);
      }
   }


   // instance methods
   // ----------------

   /** Constructs a BeanValueBase with the given name. */
   public BeanValueBase(String name) {
      // Values built this way are not required.
      this(name, false);
   }

   /** Constructs a BeanValueBase with the given name and required flag. */
   public BeanValueBase(String name, boolean required) {
      super(name, required);
   }

   /** Same as toList(this.getValue()). */
   public final List getList() {
      return toList(getValue());
   }

   /** Same as toList(this.getValue(), separator). */
   public final List getList(String separator) {
      return toList(getValue(), separator);
   }

   /** Same as toList(this.getValue(), defaultValue). */
   public final List getList(List defaultValue) {
      return toList(getValue(), defaultValue);
   }

   /** Same as toList(this.getValue(), defaultValue, separator). */
   public final List getList(List defaultValue, String separator) {
      return toList(getValue(), defaultValue, separator);
   }

   /** Same as toMap(this.getValue()). */
   public final Map getMap() {
      return toMap(getValue());
   }

   /** Same as toMap(this.getValue(), separator). */
   public final Map getMap(String separator) {
      return toMap(getValue(), separator);
   }

   /** Same as toMap(this.getValue(), separator, verbatim). */
   public final Map getMap(String separator, boolean verbatim) {
      return toMap(getValue(), separator, verbatim);
   }

   /** Same as toMap(this.getValue(), defaultValue, separator). */
   public final Map getMap(Map defaultValue, String separator) {
      return toMap(getValue(), defaultValue, separator);
   }

   /** Same as toMap(this.getValue(), defaultValue, separator, verbatim). */
   public final Map getMap(Map defaultValue, String separator, boolean verbatim) {
      return toMap(getValue(), defaultValue, separator, verbatim);
   }

   /** Same as toMap(this.getValue(), defaultValue, start, end). */
   public final Map getMap(Map defaultValue, String start, String end) {
      return toMap(getValue(), defaultValue, start, end);
   }

}
