package unnamed;

import java.io.File;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A primitive object wrapper class.
 */
public abstract class TypedValue {

    /**
     * The name; upper-cased unless the name is taken as given (enforceName).
     */
    public String key;

    /* CONSTRUCTORS */



    /**
     * Creates a new instance with the given name.
     */
    public TypedValue(final String name) {
        // Names are upper-cased by default, so "port" and "Port" both become the key "PORT".
        this(name, false);
    }



    /**
     * Creates a new instance with the given name.
     */
    public TypedValue(final String name, final boolean enforceName)
    {
        // A null name throws NullPointerException unless enforceName is set; upper-casing uses the
        // default locale.
        key = enforceName ? name : name.toUpperCase();
    }



    /* BASE METHODS */



    @Override
    public int hashCode() {
        // The hash follows the value, not the key, so a bean must not change value while it is
        // held in a hash-based set or map.
        final Object value = this.getValue();
        return (value == null) ? 0 : value.hashCode();
    }



    /**
     * Compares the equality of two objects.
     * 
     * @param obj 
     *      the object to be compared for equality
     * 
     * @return
     *      <code>true</code> if the specified object is equal to this object
     */
    @Override
    public boolean equals(final Object obj) {

        // A null argument is never equal, even when this bean's own value is null.
        if (obj == null) {
            return false;
        }

        /* both subject and object must be TypedValue type, otherwise ... */
        if (!(obj instanceof TypedValue)) {
            // Objects of other types fall back to the superclass comparison, so equality is not
            // decided by value alone.
            return super.equals(obj);
        }

        // Two beans are equal when their values are equal, whatever their names; hashCode also
        // comes from the value, so equal values give equal hash codes.
        final Object subject = this.getValue();
        // Only TypedValue arguments reach this cast, so it cannot fail.
        final Object object = ((TypedValue)obj).getValue();

        // Two unset values count as equal.
        if (subject == null && object == null) {
            return true;
        }
        // From here on, at most one value is null, and that alone makes the beans unequal.
        if (subject == null && object != null) {
            return false;
        }
        if (subject != null && object == null) {
            return false;
        }

        // Comparison uses the value's own equals, so an Integer 1 and a Long 1 are not equal.
        return subject.equals(object);
    }



    /* ABSTRACT METHODS */



    /**
     * Gets the current value of this <code>TypedValue</code> object.
     * 
     * @return
     *      object value
     */
    public abstract Object getValue();



    /* PUBLIC METHODS */



    /* METHODS - STATIC TYPE CONVERSION METHODS */



    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Boolean
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public static Boolean toBoolean(final Object subject) {
        // The casts select the Boolean-default overload, so a null subject gives null rather than
        // false.
        return toBoolean(subject, (Boolean)null, (String)null);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Boolean
     * 
     * @param trueValue
     *      set this parameter to use value equality check when casting
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public static Boolean toBoolean(final Object subject, final String trueValue) {
        // A null subject still gives null here; only non-null text is compared against trueValue.
        return toBoolean(subject, (Boolean)null, trueValue);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Boolean
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public static Boolean toBoolean(final Object subject, final boolean defaultValue) {
        // A null trueValue means plain "true" parsing applies to text.
        return toBoolean(subject, defaultValue, (String)null);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Boolean
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public static Boolean toBoolean(final Object subject, final boolean defaultValue,
            final String trueValue) {

        // The Boolean-default overload is asked with a null default so that a null result can only
        // mean a null subject.
        final Boolean retval;

        // The Boolean overload returns null only for a null subject, so defaultValue applies only
        // when the subject is null.
        if ((retval = toBoolean(subject, (Boolean)null, trueValue)) == null) {
            return new Boolean(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Boolean
     * 
     * @param defaultValue
     *      a default <code>Boolean</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public static Boolean toBoolean(final Object subject, final Boolean defaultValue) {
        return toBoolean(subject, defaultValue, (String)null);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Boolean
     * 
     * @param defaultValue
     *      a default <code>Boolean</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public static Boolean toBoolean(final Object subject, final Boolean defaultValue, 
            final String trueValue) {

        // A null subject returns the default without any parsing.
        if (subject == null) {
            return defaultValue;
        }

        // A Boolean is returned as is and trueValue is ignored for it.
        if (subject instanceof Boolean) {
            return (Boolean)subject;
        }

        if (trueValue != null) {
            // With a trueValue, the trimmed text must match it ignoring case, so " YES " matches
            // "yes" and any other text gives false.
            return new Boolean(subject.toString().trim().equalsIgnoreCase(trueValue));
        }

        // Without a trueValue, Boolean parsing yields true only for "true" in any case; "1" or
        // "yes" give false.
        return new Boolean(subject.toString().trim());
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into boolean
     * 
     * @return
     *      casted boolean value
     */
    public static boolean toBooleanValue(final Object subject) {
        // The null arguments resolve to the Boolean-default overload, so a null subject throws
        // NullPointerException on unboxing.
        return toBooleanValue(subject, null, null);
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into boolean
     * 
     * @param trueValue
     *      set this parameter to use value equality check when casting
     * 
     * @return
     *      casted boolean value
     */
    public static boolean toBooleanValue(final Object subject, final String trueValue) {
        // The null here is a Boolean default, so a null subject throws NullPointerException on
        // unboxing.
        return toBooleanValue(subject, null, trueValue);
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into boolean
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @return
     *      casted boolean value
     */
    public static boolean toBooleanValue(final Object subject, final boolean defaultValue) {
        // This routes to the primitive-default overload with no trueValue, so a null subject gives
        // defaultValue.
        return toBooleanValue(subject, defaultValue, null);
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into boolean
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @return
     *      casted boolean value
     */
    public static boolean toBooleanValue(final Object subject, final boolean defaultValue,
            final String trueValue) {

        final Boolean retval;

        // The default applies only for a null subject; unparsable text gives false, not the
        // default.
        if ((retval = toBoolean(subject, (Boolean)null, trueValue)) == null) {
            return defaultValue;
        }

        // Text that is neither "true" nor trueValue unboxes to false here.
        return retval.booleanValue();
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into boolean
     * 
     * @param defaultValue
     *      a default <code>Boolean</code> value, if the casting results with a null value
     * 
     * @return
     *      casted boolean value
     */
    public static boolean toBooleanValue(final Object subject, final Boolean defaultValue) {
        // A null subject with a null default ends in a NullPointerException on unboxing.
        return toBoolean(subject, defaultValue).booleanValue();
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param subject
     *      an input object to be cast into boolean
     * 
     * @param defaultValue
     *      a default <code>Boolean</code> value, if the casting results with a null value
     * 
     * @return
     *      casted boolean value
     */
    public static boolean toBooleanValue(final Object subject, final Boolean defaultValue,
            final String trueValue) {

        // With both subject and defaultValue null, the unboxing throws NullPointerException.
        return toBoolean(subject, defaultValue, trueValue).booleanValue();
    }

    /**
     * An object to java.lang.Byte conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Byte
     * 
     * @return
     *      casted Byte object
     * 
     * @see Byte
     */
    public static Byte toByte(final Object subject) {
        // A null subject gives null.
        return toByte(subject, (Byte)null);
    }

    /**
     * An object to java.lang.Byte conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Byte
     * 
     * @param defaultValue
     *      a default byte value, if the casting results with a null value
     * 
     * @return
     *      casted Byte object
     * 
     * @see Byte
     */
    public static Byte toByte(final Object subject, final byte defaultValue) {
        final Byte retval;

        // The default is used only when the subject is null; bad text still throws
        // NumberFormatException.
        if ((retval = toByte(subject)) == null) {
            return new Byte(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Byte conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Byte
     * 
     * @param defaultValue
     *      a default <code>Byte</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Byte object
     * 
     * @see Byte
     */
    public static Byte toByte(final Object subject, final Byte defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        // A Byte is returned as the same instance.
        if (subject instanceof Byte) {
            return (Byte)subject;
        }

        if (subject instanceof Character) {
            // A Character is mapped through CharUtil rather than parsed as digits.
            return new Byte(CharUtil.toByte(((Character)subject).charValue()));
        }

        if (subject instanceof Number) {
            // Wider numbers are narrowed by truncation, so 300 becomes 44.
            return new Byte(((Number)subject).byteValue());
        }

        // Text is trimmed first; values outside -128..127 throw NumberFormatException.
        return new Byte(subject.toString().trim());
    }

    /**
     * An object to byte conversion method.
     * 
     * @param subject
     *      an input object to be cast into byte
     * 
     * @return
     *      casted byte object
     */
    public static byte toByteValue(final Object subject) {
        // A null subject throws NullPointerException here since there is no default.
        return toByte(subject).byteValue();
    }

    /**
     * An object to byte conversion method.
     * 
     * @param subject
     *      an input object to be cast into byte
     * 
     * @param defaultValue
     *      a default byte value, if the casting results with a null value
     * 
     * @return
     *      casted byte object
     * 
     * @see Byte
     */
    public static byte toByteValue(final Object subject, final byte defaultValue) {
        final Byte retval;

        // toByte returns null only for a null subject, so any other input either converts or
        // throws.
        if ((retval = toByte(subject)) == null) {
            return defaultValue;
        }

        return retval.byteValue();
    }

    /**
     * An object to byte conversion method.
     * 
     * @param subject
     *      an input object to be cast into byte
     * 
     * @param defaultValue
     *      a default <code>Byte</code> value, if the casting results with a null value
     * 
     * @return
     *      casted byte object
     */
    public static byte toByteValue(final Object subject, final Byte defaultValue) {
        // A null subject with a null defaultValue throws NullPointerException on unboxing.
        return toByte(subject, defaultValue).byteValue();
    }

    /**
     * An object to java.lang.Character conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Character
     * 
     * @return
     *      casted Character object
     * 
     * @see Character
     */
    public static Character toCharacter(final Object subject) {
        // A null subject gives null.
        return toCharacter(subject, (Character)null);
    }

    /**
     * An object to java.lang.Character conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Character
     * 
     * @param defaultValue
     *      a default character value, if the casting results with a null value
     * 
     * @return
     *      casted Character object
     * 
     * @see Character
     */
    public static Character toCharacter(final Object subject, final char defaultValue) {
        final Character retval;

        // The default applies only to a null subject; empty text still throws.
        if ((retval = toCharacter(subject)) == null) {
            return new Character(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Character conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Character
     * 
     * @param defaultValue
     *      a default <code>Character</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Character object
     * 
     * @see Character
     */
    public static Character toCharacter(final Object subject, final Character defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        // Anything else goes through its text, so the Integer 42 gives '4'.
        if (subject instanceof Character) {
            return (Character)subject;
        }

        // Only the first character of the text is kept, so "abc" gives 'a'; empty text throws
        // StringIndexOutOfBoundsException.
        return new Character(subject.toString().charAt(0));
    }

    /**
     * An object to char conversion method.
     * 
     * @param subject
     *      an input object to be cast into char
     * 
     * @return
     *      casted char object
     */
    public static char toCharValue(final Object subject) {
        // A null subject throws NullPointerException here since there is no default.
        return toCharacter(subject).charValue();
    }

    /**
     * An object to char conversion method.
     * 
     * @param subject
     *      an input object to be cast into char
     * 
     * @param defaultValue
     *      a default char value, if the casting results with a null value
     * 
     * @return
     *      casted char object
     */
    public static char toCharValue(final Object subject, final char defaultValue) {
        final Character retval;

        // Only a null subject falls back to defaultValue.
        if ((retval = toCharacter(subject)) == null) {
            return defaultValue;
        }

        return retval.charValue();
    }

    /**
     * An object to char conversion method.
     * 
     * @param subject
     *      an input object to be cast into char
     * 
     * @param defaultValue
     *      a default <code>Character</code> value, if the casting results with a null value
     * 
     * @return
     *      casted char object
     */
    public static char toCharValue(final Object subject, final Character defaultValue) {
        // A null subject with a null defaultValue throws NullPointerException on unboxing.
        return toCharacter(subject, defaultValue).charValue();
    }

    /**
     * An object to java.lang.Class conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Class
     * 
     * @return
     *      casted Class
     * 
     * @exception ClassLoadException
     *      if the class is not available for the given input object
     * 
     * @see Class
     */
    public static Class toClass(final Object subject) {
        // A null subject gives null and no class is loaded.
        return toClass(subject, (Class)null);
    }

    /**
     * An object to java.lang.Class conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Class
     * 
     * @param defaultValue
     *      a default <code>Class</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Class object
     * 
     * @exception ClassLoadException
     *      if the class is not available for the given input object
     * 
     * @see Class
     */
    public static Class toClass(final Object subject, final Class defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        // A Class is returned as is, without any lookup.
        if (subject instanceof Class) {
            return (Class)subject;
        }

        // Class.forName with a single argument loads through the class loader of TypedValue and
        // initializes the class it finds.
        try {
            // The text must be a fully qualified class name loadable by Class.forName.
            return Class.forName(subject.toString());
        } catch (ClassNotFoundException cnfe) {
            // The checked lookup failure is rethrown as ClassLoadException.
            throw new ClassLoadException(cnfe);
        }
    }

    /**
     * An object to java.lang.Class conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Class
     * 
     * @param defaultValue
     *      a default <code>Class</code> name value, if the casting results with a null value
     * 
     * @return
     *      casted Class object
     * 
     * @exception ClassLoadException
     *      if the class is not available for the given input object
     * 
     * @see Class
     */
    public static Class toClass(final Object subject, final String defaultValue) {
        // Here a non-null subject is resolved first, and its lookup failure is not covered by the
        // default.
        final Class retval;

        // The named default class is loaded only when the subject is null.
        if ((retval = toClass(subject)) == null) {
            try {
                return Class.forName(defaultValue);
            } catch (ClassNotFoundException cnfe) {
                throw new ClassLoadException(cnfe);
            }
        }

        return retval;
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toDate(final Object subject) {
        // Dates default to the yyyy-MM-dd pattern, so "2000-01-31" parses.
        return toDate(subject, "yyyy-MM-dd");
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toDate(final Object subject, final boolean strict) {
        // This is the strict form of the yyyy-MM-dd default.
        return toDate(subject, "yyyy-MM-dd", strict);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public static ExtendedDate toDate(final Object subject,
            final ExtendedDate defaultValue) {

        // When the subject is null, the default ExtendedDate is returned untouched.
        return toDate(subject, defaultValue, "yyyy-MM-dd");
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public static ExtendedDate toDate(final Object subject,
            final ExtendedDate defaultValue, final boolean strict) {

        return toDate(subject, defaultValue, "yyyy-MM-dd", strict);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toDate2(final Object subject) {
        // The 2-suffixed variants pass a null pattern, leaving the pattern choice to ExtendedDate.
        return toDate(subject, null, null, false);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toDate2(final Object subject, final boolean strict) {
        // Both the pattern and the default are null; only strictness is chosen.
        return toDate(subject, null, null, strict);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param datePattern
     *      a date pattern
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toDate(final Object subject,
            final String datePattern) {

        // Conversions are non-strict unless strict is passed.
        return toDate(subject, null, datePattern, false);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param datePattern
     *      a date pattern
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toDate(final Object subject,
            final String datePattern, final boolean strict) {

        return toDate(subject, null, datePattern, strict);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public static ExtendedDate toDate2(final Object subject,
            final ExtendedDate defaultValue) {

        // The default is returned for a null subject; any other subject gets a null pattern.
        return toDate(subject, defaultValue, null, false);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public static ExtendedDate toDate2(final Object subject,
            final ExtendedDate defaultValue, final boolean strict) {

        return toDate(subject, defaultValue, null, strict);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @param datePattern
     *      a date pattern
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public static ExtendedDate toDate(final Object subject,
            final ExtendedDate defaultValue, final String datePattern) {

        // Non-strict, like the other overloads that take no strict flag.
        return toDate(subject, defaultValue, datePattern, false);
    }

    /**
     * An object to date conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @param datePattern
     *      a date pattern
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public static ExtendedDate toDate(final Object subject, 
            final ExtendedDate defaultValue, final String datePattern, final boolean strict) {

        // A null subject returns the default as it is, so its pattern and strictness are left
        // unchanged.
        if (subject == null) {
            return defaultValue;
        }

        /* if type is already ExtendedDate, reuse the instance 
        with the given pattern and strictness */
        if (subject instanceof ExtendedDate) {
            // This check comes first, so an ExtendedDate is reused instead of being wrapped in a
            // new one.
            final ExtendedDate dateBase = (ExtendedDate)subject;

            // An ExtendedDate passed in is changed in place: its pattern and strictness are
            // overwritten, and the caller's object sees the change.
            dateBase.setPattern(datePattern);
            dateBase.setLenient2(strict);

            return dateBase;
        }

        // Timestamp is tested before Date because java.sql.Timestamp extends java.util.Date; the
        // other order would send timestamps to the Date constructor.
        final ExtendedDate retval;

        /* handle timestamp */
        if (subject instanceof Timestamp) {
            retval = new ExtendedDate((Timestamp)subject, datePattern, strict);

        /* handle date */
        } else if (subject instanceof Date) {
            retval = new ExtendedDate((Date)subject, datePattern, strict);

        /* handle other cases ... */
        } else {
            // Any other type is converted through its text form.
            retval = new ExtendedDate(subject.toString(), datePattern, strict);
        }

        return retval;
    }

    /**
     * An object to java.lang.Double conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Double
     * 
     * @return
     *      casted Double object
     * 
     * @see Double
     */
    public static Double toDouble(final Object subject) {
        // A null subject gives null.
        return toDouble(subject, (Double)null);
    }

    /**
     * An object to java.lang.Double conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Double
     * 
     * @param defaultValue
     *      a default double value, if the casting results with a null value
     * 
     * @return
     *      casted double object
     * 
     * @see Double
     */
    public static Double toDouble(final Object subject, final double defaultValue) {
        final Double retval;

        // Only a null subject falls back; unparsable text still throws NumberFormatException.
        if ((retval = toDouble(subject)) == null) {
            return new Double(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Double conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Double
     * 
     * @param defaultValue
     *      a default <code>Double</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Double object
     * 
     * @see Double
     */
    public static Double toDouble(final Object subject, final Double defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        // A Double is returned as the same instance.
        if (subject instanceof Double) {
            return (Double)subject;
        }

        // Longs beyond 2^53 lose precision here, so 9007199254740993L becomes 9007199254740992.0.
        if (subject instanceof Number) {
            return new Double(((Number)subject).doubleValue());
        }

        // Text is trimmed before parsing; bad text throws NumberFormatException.
        return new Double(subject.toString().trim());
    }

    /**
     * An object to double conversion method.
     * 
     * @param subject
     *      an input object to be cast into double
     * 
     * @return
     *      casted double object
     */
    public static double toDoubleValue(final Object subject) {
        // A null subject throws NullPointerException here since there is no default.
        return toDouble(subject).doubleValue();
    }

    /**
     * An object to double conversion method.
     * 
     * @param subject
     *      an input object to be cast into double
     * 
     * @param defaultValue
     *      a default double value, if the casting results with a null value
     * 
     * @return
     *      casted double object
     * 
     * @see Double
     */
    public static double toDoubleValue(final Object subject, final double defaultValue) {
        final Double retval;

        // Only a null subject falls back to defaultValue.
        if ((retval = toDouble(subject)) == null) {
            return defaultValue;
        }

        return retval.doubleValue();
    }

    /**
     * An object to double conversion method.
     * 
     * @param subject
     *      an input object to be cast into double
     * 
     * @param defaultValue
     *      a default <code>Double</code> value, if the casting results with a null value
     * 
     * @return
     *      casted double object
     */
    public static double toDoubleValue(final Object subject, final Double defaultValue) {
        // A null subject with a null defaultValue throws NullPointerException on unboxing.
        return toDouble(subject, defaultValue).doubleValue();
    }

    /**
     * An object to java.lang.Number conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Number
     * 
     * @return
     *      casted Number object
     * 
     * @see Number
     */
    public static Number toNumber(final Object subject) {
        // A null subject gives null.
        return toNumber(subject, (Number)null);
    }

    /**
     * An object to java.lang.Number conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Number
     * 
     * @param defaultValue
     *      a default <code>Number</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Number object
     * 
     * @see Number
     */
    public static Number toNumber(final Object subject, final Number defaultValue) {

        if (subject == null) {
            return defaultValue;
        }

        // Any Number is returned as is, so a BigDecimal stays a BigDecimal and is not narrowed.
        if (subject instanceof Number) {
            return (Number)subject;
        }

        // The parsed type depends on the text: "12" gives a Long 12 and "1.5" gives a Double 1.5;
        // text with no leading number throws ParseException.
        try {
            // Parsing uses the default locale, so "1,5" may read as 1.5 or as 15 depending on it,
            // and trailing text after a valid number is ignored.
            return NumberFormat.getInstance().parse(subject.toString().trim());
        } catch (ParseException pe) {
            // A parse failure is rethrown as ClassLoadException, the same type used for class
            // lookups.
            throw new ClassLoadException(pe);
        }
    }

    /**
     * An object to file conversion method.
     * 
     * @param subject
     *      an input object to be cast into a file
     * 
     * @return
     *      casted file object
     */
    public static File toFile(final Object subject) {
        // A null subject gives null.
        return toFile(subject, (File)null);
    }

    /**
     * An object to file conversion method.
     * 
     * @param subject
     *      an input object to be cast into a file
     * 
     * @param defaultValue
     *      a default file path, if the casting results with a null value
     * 
     * @return
     *      casted file object
     */
    public static File toFile(final Object subject, final String defaultValue) {
        // The default File is built eagerly, so a null default path throws NullPointerException
        // even when the subject is set.
        return toFile(subject, new File(defaultValue));
    }

    /**
     * An object to file conversion method.
     * 
     * @param subject
     *      an input object to be cast into a file
     * 
     * @param defaultValue
     *      a default file value, if the casting results with a null value
     * 
     * @return
     *      casted file object
     */
    public static File toFile(final Object subject, final File defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        // A File is returned as the same instance.
        if (subject instanceof File) {
            return (File)subject;
        }

        // Text becomes a path without trimming and without any check that the file exists.
        return new File(subject.toString());
    }

    /**
     * An object to java.lang.Float conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Float
     * 
     * @return
     *      casted Float object
     * 
     * @see Float
     */
    public static Float toFloat(final Object subject) {
        // A null subject gives null.
        return toFloat(subject, (Float)null);
    }

    /**
     * An object to java.lang.Float conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Float
     * 
     * @param defaultValue
     *      a default float value, if the casting results with a null value
     * 
     * @return
     *      casted float object
     * 
     * @see Float
     */
    public static Float toFloat(final Object subject, final float defaultValue) {
        final Float retval;

        // Only a null subject falls back; unparsable text still throws NumberFormatException.
        if ((retval = toFloat(subject)) == null) {
            return new Float(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Float conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Float
     * 
     * @param defaultValue
     *      a default <code>Float</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Float object
     * 
     * @see Float
     */
    public static Float toFloat(final Object subject, final Float defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        if (subject instanceof Float) {
            return (Float)subject;
        }

        // A Double outside the float range becomes infinite, so 1e40 gives
        // Float.POSITIVE_INFINITY; smaller values can lose digits.
        if (subject instanceof Number) {
            return new Float(((Number)subject).floatValue());
        }

        // Text is trimmed before parsing; bad text throws NumberFormatException.
        return new Float(subject.toString().trim());
    }

    /**
     * An object to float conversion method.
     * 
     * @param subject
     *      an input object to be cast into float
     * 
     * @return
     *      casted float object
     */
    public static float toFloatValue(final Object subject) {
        // A null subject throws NullPointerException here, since there is no default.
        return toFloat(subject).floatValue();
    }

    /**
     * An object to float conversion method.
     * 
     * @param subject
     *      an input object to be cast into float
     * 
     * @param defaultValue
     *      a default float value, if the casting results with a null value
     * 
     * @return
     *      casted float object
     * 
     * @see Float
     */
    public static float toFloatValue(final Object subject, final float defaultValue) {
        final Float retval;

        // Only a null subject falls back to defaultValue.
        if ((retval = toFloat(subject)) == null) {
            return defaultValue;
        }

        return retval.floatValue();
    }

    /**
     * An object to float conversion method.
     * 
     * @param subject
     *      an input object to be cast into float
     * 
     * @param defaultValue
     *      a default <code>Float</code> value, if the casting results with a null value
     * 
     * @return
     *      casted float object
     */
    public static float toFloatValue(final Object subject, final Float defaultValue) {
        // A null subject with a null defaultValue throws NullPointerException on unboxing.
        return toFloat(subject, defaultValue).floatValue();
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Hashtable
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public static Hashtable toHashtable(final Object subject) {
        // With no delimiters given, parseMap receives null for both.
        return toHashtable(subject, (Hashtable)null, null, null);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Hashtable
     * 
     * @param delimiter
     *      a delimiter character for the entries separation
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public static Hashtable toHashtable(final Object subject, 
            final String delimiter) {

        // A lone delimiter is treated as the separator between entries.
        return toHashtable(subject, null, delimiter, true);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Hashtable
     * 
     * @param delimiter
     *      a delimiter character for the entries and key/value pair separation
     * 
     * @param entriesDelimited
     *      the <code>delimiter</code> separates entries, otherwise it separates key/values
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public static Hashtable toHashtable(final Object subject, 
            final String delimiter, final boolean entriesDelimited) {

        // There is no default, so a null subject gives null.
        return toHashtable(subject, null, delimiter, entriesDelimited);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Hashtable
     * 
     * @param defaultValue
     *      a default <code>Hashtable</code> value, if the casting results with a null value
     * 
     * @param delimiter
     *      a delimiter character for the entries and key/value pair separation
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public static Hashtable toHashtable(final Object subject, 
            final Hashtable defaultValue, final String delimiter) {

        // The single delimiter separates entries here, as in the one-delimiter overload.
        return toHashtable(subject, defaultValue, delimiter, true);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Hashtable
     * 
     * @param defaultValue
     *      a default <code>Hashtable</code> value, if the casting results with a null value
     * 
     * @param delimiter
     *      a delimiter character for the entries and key/value pair separation
     * 
     * @param entriesDelimited
     *      the <code>delimiter</code> separates entries, otherwise it separates key/values
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public static Hashtable toHashtable(
            final Object subject, 
            final Hashtable defaultValue, 
            final String delimiter,
            final boolean entriesDelimited) {

        // The flag chooses which slot the single delimiter fills; the other slot is passed as
        // null.
        if (entriesDelimited) {
            return toHashtable(subject, defaultValue, delimiter, null);        
        }

        return toHashtable(subject, defaultValue, null, delimiter);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Hashtable
     * 
     * @param defaultValue
     *      a default <code>Hashtable</code> value, if the casting results with a null value
     * 
     * @param entriesDelimiter
     *      an entries delimiter character
     * 
     * @param keyValueDelimiter
     *      a key/value pair delimiter character
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public static Hashtable toHashtable(
            final Object subject, 
            final Hashtable defaultValue, 
            final String entriesDelimiter, 
            final String keyValueDelimiter) {

        if (subject == null) {
            return defaultValue;
        }

        if (subject instanceof Hashtable) {
            // An existing Hashtable is returned as is, not copied.
            return (Hashtable)subject;
        }

        // Any other subject is parsed from its text; text holding no entry gives the default.
        final Map map = MapTextUtils.parseMap(subject.toString(), entriesDelimiter, keyValueDelimiter);
        // Hashtable refuses null keys and values, so a parsed map holding either one throws
        // NullPointerException here.
        return (map == null) ? defaultValue : new Hashtable(map);
    }

    /**
     * An object to java.lang.Integer conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Integer
     * 
     * @return
     *      casted Integer object
     * 
     * @see Integer
     */
    public static Integer toInteger(final Object subject) {
        // A null subject gives null.
        return toInteger(subject, (Integer)null);
    }

    /**
     * An object to java.lang.Integer conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Integer
     * 
     * @param defaultValue
     *      a default integer value, if the casting results with a null value
     * 
     * @return
     *      casted Integer object
     * 
     * @see Integer
     */
    public static Integer toInteger(final Object subject, final int defaultValue) {
        final Integer retval;

        // Only a null subject falls back; text such as "abc" still throws NumberFormatException.
        if ((retval = toInteger(subject)) == null) {
            return new Integer(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Integer conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Integer
     * 
     * @param defaultValue
     *      a default <code>Integer</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Integer object
     * 
     * @see Integer
     */
    public static Integer toInteger(final Object subject, final Integer defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        // An Integer is returned as the same instance.
        if (subject instanceof Integer) {
            return (Integer)subject;
        }

        // Longs out of int range wrap around, so 3000000000L becomes -1294967296.
        if (subject instanceof Number) {
            // Wider numbers are narrowed by truncation, so 3.9 becomes 3.
            return new Integer(((Number)subject).intValue());
        }

        // Text is trimmed; decimal text such as "3.0" throws NumberFormatException.
        return new Integer(subject.toString().trim());
    }

    /**
     * An object to int conversion method.
     * 
     * @param subject
     *      an input object to be cast into int
     * 
     * @return
     *      casted int object
     */
    public static int toIntValue(final Object subject) {
        // A null subject throws NullPointerException here since there is no default.
        return toInteger(subject).intValue();
    }

    /**
     * An object to int conversion method.
     * 
     * @param subject
     *      an input object to be cast into int
     * 
     * @param defaultValue
     *      a default integer value, if the casting results with a null value
     * 
     * @return
     *      casted int object
     */
    public static int toIntValue(final Object subject, final int defaultValue) {
        final Integer retval;

        // Only a null subject falls back to defaultValue.
        if ((retval = toInteger(subject)) == null) {
            return defaultValue;
        }

        return retval.intValue();
    }

    /**
     * An object to int conversion method.
     * 
     * @param subject
     *      an input object to be cast into int
     * 
     * @param defaultValue
     *      a default <code>Integer</code> value, if the casting results with a null value
     * 
     * @return
     *      casted int object
     */
    public static int toIntValue(final Object subject, final Integer defaultValue) {
        // A null subject with a null defaultValue throws NullPointerException on unboxing.
        return toInteger(subject, defaultValue).intValue();
    }

    /**
     * An object to instance conversion method.
     * 
     * @param subject
     *      an input object describing an object
     * 
     * @return
     *      instantiated object
     * 
     * @exception IllegalArgumentException
     *      when the instantiation fails
     */
    public static Object createInstance(final Object subject) {
        // With no default class, a null subject returns null.
        return createInstance(subject, null);
    }

    /**
     * An object to instance conversion method.
     * 
     * @param subject
     *      an input object describing an object
     * 
     * @param defaultValue
     *      a default <code>Class</code> value, if the <code>subject</code> is null
     * 
     * @return
     *      instantiated object
     * 
     * @exception IllegalArgumentException
     *      when the instantiation fails
     */
    public static Object createInstance(final Object subject, final Class defaultValue) {
        final Class object;

        try {
            // With both subject and default null, null is returned instead of creating an
            // instance.
            if (subject == null) {
                if (defaultValue == null) {
                    return null;
                }

                // The default class is used directly; unlike the subject, it is not resolved by
                // name.
                object = defaultValue;
            } else {
                // A non-null subject is resolved by class name, so a missing class throws
                // ClassLoadException before any instantiation.
                object = toClass(subject);
            }

            // The class needs an accessible no-argument constructor; failures become
            // IllegalArgumentException with the cause's message only.
            return object.newInstance();
        } catch (InstantiationException ie) {
            // The cause is not chained, so only its message survives.
            throw new IllegalArgumentException(ie.getMessage());
        }
        catch (IllegalAccessException iae) {
            // An inaccessible constructor is reported the same way, with its message only.
            throw new IllegalArgumentException(iae.getMessage());
        }
    }

    /**
     * An object to java.lang.Long conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Long
     * 
     * @return
     *      casted Long object
     * 
     * @see Long
     */
    public static Long toLong(final Object subject) {
        // A null subject gives null.
        return toLong(subject, (Long)null);
    }

    /**
     * An object to java.lang.Long conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Long
     * 
     * @param defaultValue
     *      a default long value, if the casting results with a null value
     * 
     * @return
     *      casted Long object
     * 
     * @see Long
     */
    public static Long toLong(final Object subject, final long defaultValue) {
        final Long retval;

        // Only a null subject falls back; decimal text such as "2.0" still throws
        // NumberFormatException.
        if ((retval = toLong(subject)) == null) {
            return new Long(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Long conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Long
     * 
     * @param defaultValue
     *      a default <code>Long</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Long object
     * 
     * @see Long
     */
    public static Long toLong(final Object subject, final Long defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        if (subject instanceof Long) {
            return (Long)subject;
        }

        // In this narrowing NaN becomes 0 and 1e20 becomes Long.MAX_VALUE.
        if (subject instanceof Number) {
            // Wider numbers are narrowed by truncation, so 2.7 becomes 2.
            return new Long(((Number)subject).longValue());
        }

        // Text is trimmed; values outside the long range throw NumberFormatException.
        return new Long(subject.toString().trim());
    }

    /**
     * An object to long conversion method.
     * 
     * @param subject
     *      an input object to be cast into long
     * 
     * @return
     *      casted long object
     */
    public static long toLongValue(final Object subject) {
        // A null subject throws NullPointerException here, since there is no default.
        return toLong(subject).longValue();
    }

    /**
     * An object to long conversion method.
     * 
     * @param subject
     *      an input object to be cast into long
     * 
     * @param defaultValue
     *      a default long value, if the casting results with a null value
     * 
     * @return
     *      casted long object
     * 
     * @see Long
     */
    public static long toLongValue(final Object subject, final long defaultValue) {
        final Long retval;

        // Only a null subject falls back to defaultValue.
        if ((retval = toLong(subject)) == null) {
            return defaultValue;
        }

        return retval.longValue();
    }

    /**
     * An object to long conversion method.
     * 
     * @param subject
     *      an input object to be cast into long
     * 
     * @param defaultValue
     *      a default <code>Long</code> value, if the casting results with a null value
     * 
     * @return
     *      casted long object
     */
    public static long toLongValue(final Object subject, final Long defaultValue) {
        // A null subject with a null defaultValue throws NullPointerException on unboxing.
        return toLong(subject, defaultValue).longValue();
    }

    /**
     * An object to java.lang.Short conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Short
     * 
     * @return
     *      casted Short object
     * 
     * @see Short
     */
    public static Short toShort(final Object subject) {
        // A null subject gives null.
        return toShort(subject, (Short)null);
    }

    /**
     * An object to java.lang.Short conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Short
     * 
     * @param defaultValue
     *      a default short value, if the casting results with a null value
     * 
     * @return
     *      casted Short object
     * 
     * @see Short
     */
    public static Short toShort(final Object subject, final short defaultValue) {
        final Short retval;

        // Only a null subject falls back; unparsable or out-of-range text still throws
        // NumberFormatException.
        if ((retval = toShort(subject)) == null) {
            return new Short(defaultValue);
        }

        return retval;
    }

    /**
     * An object to java.lang.Short conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.Short
     * 
     * @param defaultValue
     *      a default <code>Short</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Short object
     * 
     * @see Short
     */
    public static Short toShort(final Object subject, final Short defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        if (subject instanceof Short) {
            return (Short)subject;
        }

        if (subject instanceof Number) {
            // Wider numbers are narrowed by truncation, so 70000 becomes 4464.
            return new Short(((Number)subject).shortValue());
        }

        // Text is trimmed; values outside -32768..32767 throw NumberFormatException.
        return new Short(subject.toString().trim());
    }

    /**
     * An object to short conversion method.
     * 
     * @param subject
     *      an input object to be cast into short
     * 
     * @return
     *      casted short object
     */
    public static short toShortValue(final Object subject) {
        // A null subject throws NullPointerException here, since there is no default.
        return toShort(subject).shortValue();
    }

    /**
     * An object to short conversion method.
     * 
     * @param subject
     *      an input object to be cast into short
     * 
     * @param defaultValue
     *      a default short value, if the casting results with a null value
     * 
     * @return
     *      casted short object
     * 
     * @see Short
     */
    public static short toShortValue(final Object subject, final short defaultValue) {
        final Short retval;

        // Only a null subject falls back to defaultValue.
        if ((retval = toShort(subject)) == null) {
            return defaultValue;
        }

        return retval.shortValue();
    }

    /**
     * An object to short conversion method.
     * 
     * @param subject
     *      an input object to be cast into short
     * 
     * @param defaultValue
     *      a default <code>Short</code> value, if the casting results with a null value
     * 
     * @return
     *      casted short object
     */
    public static short toShortValue(final Object subject, final Short defaultValue) {
        // A null subject with a null defaultValue throws NullPointerException on unboxing.
        return toShort(subject, defaultValue).shortValue();
    }

    /**
     * An object to java.lang.String conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.String
     * 
     * @return
     *      casted String
     * 
     * @see String
     */
    public static String toText(final Object subject) {
        // A null subject gives null, not the text "null".
        return toText(subject, (String)null);
    }

    /**
     * An object to java.lang.String conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.lang.String
     * 
     * @param defaultValue
     *      a default <code>String</code> value, if the casting results with a null value
     * 
     * @return
     *      casted String
     * 
     * @see String
     */
    public static String toText(final Object subject, final String defaultValue) {
        if (subject == null) {
            return defaultValue;
        }

        // A String is returned as the same instance, with its spaces kept.
        if (subject instanceof String) {
            return (String)subject;
        }

        // Unlike the numeric conversions, the text is not trimmed.
        return subject.toString();
    }

    /**
     * An object to time conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toTime(final Object subject) {
        // Times use the HH:mm:ss pattern through the same date path, so an ExtendedDate subject
        // has its pattern reset to it.
        return toDate(subject, "HH:mm:ss");
    }

    /**
     * An object to time conversion method.
     * 
     * @param subject
     *      an input object to be cast into a date
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     */
    public static ExtendedDate toTime(final Object subject, final boolean strict) {
        // This is the strict form of the HH:mm:ss default.
        return toDate(subject, "HH:mm:ss", strict);
    }

    /**
     * An object to time conversion method.
     * 
     * @param subject
     *      an input object to be cast into a time day
     * 
     * @param defaultValue
     *      a default <code>TimeOfDay</code> object, if the casting results with a null value
     * 
     * @return
     *      casted time day value
     * 
     * @see TimeOfDay
     */
    public static ExtendedDate toTime(final Object subject, 
            final TimeOfDay defaultValue) {

        // A TimeOfDay default is passed where an ExtendedDate is expected, so TimeOfDay must be an
        // ExtendedDate subtype.
        return toDate(subject, defaultValue, "HH:mm:ss");
    }

    /**
     * An object to time conversion method.
     * 
     * @param subject
     *      an input object to be cast into a time day
     * 
     * @param defaultValue
     *      a default <code>TimeOfDay</code> object, if the casting results with a null value
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted time day value
     * 
     * @see TimeOfDay
     */
    public static ExtendedDate toTime(final Object subject, 
            final TimeOfDay defaultValue, final boolean strict) {

        // Strictness and pattern are applied only to a non-null subject; a returned default keeps
        // its own.
        return toDate(subject, defaultValue, "HH:mm:ss", strict);
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Vector
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public static Vector toVector(final Object subject) {
        // The default delimiter for splitting is a comma.
        return toVector(subject, (Vector)null, ",");
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Vector
     * 
     * @param delimiter
     *      a delimiter character for the elements separation
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public static Vector toVector(final Object subject, final String delimiter) {
        // There is no default, so a null subject gives null.
        return toVector(subject, (Vector)null, delimiter);
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Vector
     * 
     * @param defaultValue
     *      a default elements <code>Vector</code> object, 
     *      if the casting results with a null value
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public static Vector toVector(final Object subject, final Vector defaultValue) {
        // Values are split on commas unless another delimiter is given.
        return toVector(subject, defaultValue, ",");
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @param subject
     *      an input object to be cast into java.util.Vector
     * 
     * @param defaultValue
     *      a default elements <code>Vector</code> object, 
     *      if the casting results with a null value
     * 
     * @param delimiter
     *      a delimiter character for the elements separation
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public static Vector toVector(final Object subject, 
            final Vector defaultValue, final String delimiter) {

        if (subject == null) {
            return defaultValue;
        }

        if (subject instanceof Vector) {
            // An existing Vector is returned as is, not copied.
            return (Vector)subject;
        }

        // Other subjects are split from their text by VectorUtils.
        return VectorUtils.split(subject.toString(), delimiter);
    }



    /* METHOD - GET METHODS */



    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public final Boolean getBoolean() {
        // The getters below convert the current value through the matching static method each time
        // they are called.
        return toBoolean(this.getValue());
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param trueValue
     *      set this parameter to use value equality check when casting
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public final Boolean getBoolean(final String trueValue) {
        // A null value gives null, since no default is passed.
        return toBoolean(this.getValue(), trueValue);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public final Boolean getBoolean(final boolean defaultValue) {
        // Only a null value gives defaultValue; other text that is not "true" gives false.
        return toBoolean(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @param trueValue
     *      set this parameter to use value equality check when casting
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public final Boolean getBoolean(final boolean defaultValue, final String trueValue) {
        return toBoolean(this.getValue(), defaultValue, trueValue);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param defaultValue
     *      a default <code>Boolean</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public final Boolean getBoolean(final Boolean defaultValue) {
        return toBoolean(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Boolean conversion method.
     * 
     * @param defaultValue
     *      a default <code>Boolean</code> value, if the casting results with a null value
     * 
     * @param trueValue
     *      set this parameter to use value equality check when casting
     * 
     * @return
     *      casted Boolean object
     * 
     * @see Boolean
     */
    public final Boolean getBoolean(final Boolean defaultValue, final String trueValue) {
        return toBoolean(this.getValue(), defaultValue, trueValue);
    }

    /**
     * An object to boolean conversion method.
     * 
     * @return
     *      casted boolean value
     */
    public final boolean getBooleanValue() {
        // A null value throws NullPointerException through the Boolean-default overload.
        return toBooleanValue(this.getValue());
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param trueValue
     *      set this parameter to use value equality check when casting
     * 
     * @return
     *      casted boolean value
     */
    public final boolean getBooleanValue(final String trueValue) {
        // A null value throws NullPointerException here too; set values are compared with
        // trueValue.
        return toBooleanValue(this.getValue(), trueValue);
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @return
     *      casted boolean value
     * 
     * @see Boolean
     */
    public final boolean getBooleanValue(final boolean defaultValue) {
        // A null value gives defaultValue instead of throwing.
        return toBooleanValue(this.getValue(), defaultValue);
    }

    /**
     * An object to boolean conversion method.
     * 
     * @param defaultValue
     *      a default boolean value, if the casting results with a null value
     * 
     * @param trueValue
     *      set this parameter to use value equality check when casting
     * 
     * @return
     *      casted boolean value
     * 
     * @see Boolean
     */
    public final boolean getBooleanValue(final boolean defaultValue, final String trueValue) {
        return toBooleanValue(this.getValue(), defaultValue, trueValue);
    }

    /**
     * An object to java.lang.Byte conversion method.
     * 
     * @return
     *      casted Byte object
     * 
     * @see Byte
     */
    public final Byte getByte() {
        // A null value gives null; unparsable text throws NumberFormatException.
        return toByte(this.getValue());
    }

    /**
     * An object to java.lang.Byte conversion method.
     * 
     * @param defaultValue
     *      a default <code>Byte</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Byte object
     * 
     * @see Byte
     */
    public final Byte getByte(final Byte defaultValue) {
        return toByte(this.getValue(), defaultValue);
    }

    /**
     * An object to byte conversion method.
     * 
     * @return
     *      casted byte object
     */
    public final byte getByteValue() {
        // A null value throws NullPointerException.
        return toByteValue(this.getValue());
    }

    /**
     * An object to byte conversion method.
     * 
     * @param defaultValue
     *      a default byte value, if the casting results with a null value
     * 
     * @return
     *      casted byte object
     */
    public final byte getByteValue(final byte defaultValue) {
        return toByteValue(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Character conversion method.
     * 
     * @return
     *      casted Character object
     * 
     * @see Character
     */
    public final Character getCharacter() {
        // A null value gives null; empty text throws StringIndexOutOfBoundsException.
        return toCharacter(this.getValue());
    }

    /**
     * An object to java.lang.Character conversion method.
     * 
     * @param defaultValue
     *      a default <code>Character</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Character object
     * 
     * @see Character
     */
    public final Character getCharacter(final Character defaultValue) {
        return toCharacter(this.getValue(), defaultValue);
    }

    /**
     * An object to char conversion method.
     * 
     * @return
     *      casted char object
     */
    public final char getCharValue() {
        // A null value throws NullPointerException; empty text throws
        // StringIndexOutOfBoundsException.
        return toCharValue(this.getValue());
    }

    /**
     * An object to char conversion method.
     * 
     * @param defaultValue
     *      a default char value, if the casting results with a null value
     * 
     * @return
     *      casted char object
     */
    public final char getCharValue(final char defaultValue) {
        return toCharValue(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Class conversion method.
     * 
     * @return
     *      casted Class
     * 
     * @exception ClassLoadException
     *      if the class is not available for the given input object
     * 
     * @see Class
     */
    public final Class getClassType() {
        // A text value must name a loadable class, or ClassLoadException is thrown; a null value
        // gives null.
        return toClass(this.getValue());
    }

    /**
     * An object to java.lang.Class conversion method.
     * 
     * @param defaultValue
     *      a default <code>Class</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Class object
     * 
     * @exception ClassLoadException
     *      if the class is not available for the given input object
     * 
     * @see Class
     */
    public final Class getClassType(final Class defaultValue) {
        return toClass(this.getValue(), defaultValue);
    }

    /**
     * An object to date conversion method.
     * 
     * @return
     *      casted date value
     */
    public final ExtendedDate getDate() {
        // An ExtendedDate value is changed in place to the yyyy-MM-dd pattern by this call.
        return toDate(this.getValue());
    }

    /**
     * An object to date conversion method.
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public final ExtendedDate getDate(final ExtendedDate defaultValue) {
        return toDate(this.getValue(), defaultValue);
    }

    /**
     * An object to date conversion method.
     * 
     * @return
     *      casted date value
     */
    public final ExtendedDate getDate2() {
        // This is non-strict, with a null pattern.
        return toDate2(this.getValue());
    }

    /**
     * An object to date conversion method.
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public final ExtendedDate getDate2(final ExtendedDate defaultValue) {
        // A null pattern is passed explicitly, matching the other 2-suffixed variants.
        return getDate(defaultValue, (String)null);
    }

    /**
     * An object to date conversion method.
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @param datePattern
     *      a date pattern
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public final ExtendedDate getDate(final ExtendedDate defaultValue,
            final String datePattern) {

        // The getters without a strict flag are non-strict.
        return toDate(this.getValue(), defaultValue, datePattern, false);
    }

    /**
     * An object to date conversion method.
     * 
     * @param defaultValue
     *      a default ExtendedDate value, if the casting results with a null value
     * 
     * @param datePattern
     *      a date pattern
     * 
     * @param strict
     *      is validation strict
     * 
     * @return
     *      casted date value
     * 
     * @see ExtendedDate
     */
    public final ExtendedDate getDate(final ExtendedDate defaultValue,
            final String datePattern, final boolean strict) {

        return toDate(this.getValue(), defaultValue, datePattern, strict);
    }

    /**
     * An object to java.lang.Double conversion method.
     * 
     * @return
     *      casted Double object
     * 
     * @see Double
     */
    public final Double getDouble() {
        // A null value gives null.
        return toDouble(this.getValue());
    }

    /**
     * An object to java.lang.Double conversion method.
     * 
     * @param defaultValue
     *      a default <code>Double</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Double object
     * 
     * @see Double
     */
    public final Double getDouble(final Double defaultValue) {
        return toDouble(this.getValue(), defaultValue);
    }

    /**
     * An object to double conversion method.
     * 
     * @return
     *      casted double object
     */
    public final double getDoubleValue() {
        // A null value throws NullPointerException.
        return toDoubleValue(this.getValue());
    }

    /**
     * An object to double conversion method.
     * 
     * @param defaultValue
     *      a default double value, if the casting results with a null value
     * 
     * @return
     *      casted double object
     */
    public final double getDoubleValue(final double defaultValue) {
        return toDoubleValue(this.getValue(), defaultValue);
    }

    /**
     * An object to file conversion method.
     * 
     * @return
     *      casted file object
     */
    public final File getFile() {
        // A null value gives null.
        return toFile(this.getValue());
    }

    /**
     * An object to file conversion method.
     * 
     * @param defaultValue
     *      a default file path, if the casting results with a null value
     * 
     * @return
     *      casted file object
     */
    public final File getFile(final String defaultValue) {
        return toFile(this.getValue(), defaultValue);
    }

    /**
     * An object to file conversion method.
     * 
     * @param defaultValue
     *      a default file value, if the casting results with a null value
     * 
     * @return
     *      casted file object
     */
    public final File getFile(final File defaultValue) {
        return toFile(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Float conversion method.
     * 
     * @return
     *      casted Float object
     * 
     * @see Float
     */
    public final Float getFloat() {
        // A null value gives null.
        return toFloat(this.getValue());
    }

    /**
     * An object to java.lang.Float conversion method.
     * 
     * @param defaultValue
     *      a default <code>Float</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Float object
     * 
     * @see Float
     */
    public final Float getFloat(final Float defaultValue) {
        return toFloat(this.getValue(), defaultValue);
    }

    /**
     * An object to float conversion method.
     * 
     * @return
     *      casted float object
     */
    public final float getFloatValue() {
        // A null value throws NullPointerException.
        return toFloatValue(this.getValue());
    }

    /**
     * An object to float conversion method.
     * 
     * @param defaultValue
     *      a default float value, if the casting results with a null value
     * 
     * @return
     *      casted float object
     */
    public final float getFloatValue(final float defaultValue) {
        return toFloatValue(this.getValue(), defaultValue);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public final Hashtable getHashtable() {
        // A null value gives null; other values are parsed from their text.
        return toHashtable(this.getValue());
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param delimiter
     *      a delimiter character for the entries separation
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public final Hashtable getHashtable(final String delimiter) {
        // A static conversion called through this; the delimiter separates entries.
        return this.toHashtable(this.getValue(), delimiter);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param delimiter
     *      a delimiter character for the entries and key/value pair separation
     * 
     * @param entriesDelimited
     *      the <code>delimiter</code> separates entries, otherwise it separates key/values
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public final Hashtable getHashtable(final String delimiter,
            final boolean entriesDelimited) {

        return this.toHashtable(this.getValue(), delimiter, entriesDelimited);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param defaultValue
     *      a default <code>Hashtable</code> value, if the casting results with a null value
     * 
     * @param delimiter
     *      a delimiter character for the entries and key/value pair separation
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public final Hashtable getHashtable(final Hashtable defaultValue,
            final String delimiter) {

        return this.toHashtable(this.getValue(), defaultValue, delimiter);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param defaultValue
     *      a default <code>Hashtable</code> value, if the casting results with a null value
     * 
     * @param delimiter
     *      a delimiter character for the entries and key/value pair separation
     * 
     * @param entriesDelimited
     *      the <code>delimiter</code> separates entries, otherwise it separates key/values
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public final Hashtable getHashtable(final Hashtable defaultValue,
            final String delimiter, final boolean entriesDelimited) {

        return this.toHashtable(this.getValue(), defaultValue, delimiter, entriesDelimited);
    }

    /**
     * An object to java.util.Hashtable conversion method.
     * 
     * @param defaultValue
     *      a default <code>Hashtable</code> value, if the casting results with a null value
     * 
     * @param entriesDelimiter
     *      an entries delimiter character
     * 
     * @param keyValueDelimiter
     *      a key/value pair delimiter character
     * 
     * @return
     *      casted Hashtable object
     * 
     * @see Hashtable
     */
    public final Hashtable getHashtable(final Hashtable defaultValue,
            final String entriesDelimiter, final String keyValueDelimiter) {

        return this.toHashtable(this.getValue(), defaultValue, entriesDelimiter, keyValueDelimiter);
    }

    /**
     * An object to int conversion method.
     * 
     * @return
     *      casted int object
     */
    public final int getIntValue() {
        // A null value throws NullPointerException.
        return toIntValue(this.getValue());
    }

    /**
     * An object to int conversion method.
     * 
     * @param defaultValue
     *      a default int value, if the casting results with a null value
     * 
     * @return
     *      casted int object
     */
    public final int getIntValue(final int defaultValue) {
        return toIntValue(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Integer conversion method.
     * 
     * @return
     *      casted Integer object
     * 
     * @see Integer
     */
    public final Integer getInteger() {
        // A null value gives null.
        return toInteger(this.getValue());
    }

    /**
     * An object to java.lang.Integer conversion method.
     * 
     * @param defaultValue
     *      a default <code>Integer</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Integer object
     * 
     * @see Integer
     */
    public final Integer getInteger(final Integer defaultValue) {
        return toInteger(this.getValue(), defaultValue);
    }

    /**
     * An object to int conversion method.
     * 
     * @return
     *      casted int object
     */
    public final int getIntValue2() {
        // Behaves the same as getIntValue.
        return toIntValue(this.getValue());
    }

    /**
     * An object to int conversion method.
     * 
     * @param defaultValue
     *      a default int value, if the casting results with a null value
     * 
     * @return
     *      casted int object
     */
    public final int getIntValue2(final int defaultValue) {
        // Behaves the same as getIntValue(int).
        return toIntValue(this.getValue(), defaultValue);
    }

    /**
     * An object to instance conversion method.
     * 
     * @return
     *      instantiated object
     * 
     * @exception IllegalArgumentException
     *      when the instantiation fails
     */
    public final Object getObject() {
        // A new instance is created on every call.
        return createInstance(this.getValue(), null);
    }

    /**
     * An object to instance conversion method.
     * 
     * @param defaultValue
     *      a default <code>Class</code> value, if the value is null
     * 
     * @return
     *      instantiated object
     * 
     * @exception IllegalArgumentException
     *      when the instantiation fails
     */
    public final Object getObject(final Class defaultValue) {
        // Each call builds a new instance from the value's class name or the default class.
        return createInstance(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Long conversion method.
     * 
     * @return
     *      casted Long object
     * 
     * @see Long
     */
    public final Long getLong() {
        // A null value gives null.
        return toLong(this.getValue());
    }

    /**
     * An object to java.lang.Long conversion method.
     * 
     * @param defaultValue
     *      a default <code>Long</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Long object
     * 
     * @see Long
     */
    public final Long getLong(final Long defaultValue) {
        return toLong(this.getValue(), defaultValue);
    }

    /**
     * An object to long conversion method.
     * 
     * @return
     *      casted long object
     */
    public final long getLongValue() {
        // A null value throws NullPointerException.
        return toLongValue(this.getValue());
    }

    /**
     * An object to long conversion method.
     * 
     * @param defaultValue
     *      a default long value, if the casting results with a null value
     * 
     * @return
     *      casted long object
     */
    public final long getLongValue(final long defaultValue) {
        return toLongValue(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.Short conversion method.
     * 
     * @return
     *      casted Short object
     * 
     * @see Short
     */
    public final Short getShort() {
        // A null value gives null.
        return toShort(this.getValue());
    }

    /**
     * An object to java.lang.Short conversion method.
     * 
     * @param defaultValue
     *      a default <code>Short</code> value, if the casting results with a null value
     * 
     * @return
     *      casted Short object
     * 
     * @see Short
     */
    public final Short getShort(final Short defaultValue) {
        return toShort(this.getValue(), defaultValue);
    }

    /**
     * An object to short conversion method.
     * 
     * @return
     *      casted short object
     */
    public final short getShortValue() {
        // A null value throws NullPointerException.
        return toShortValue(this.getValue());
    }

    /**
     * An object to short conversion method.
     * 
     * @param defaultValue
     *      a default short value, if the casting results with a null value
     * 
     * @return
     *      casted short object
     */
    public final short getShortValue(final short defaultValue) {
        return toShortValue(this.getValue(), defaultValue);
    }

    /**
     * An object to java.lang.String conversion method.
     * 
     * @return
     *      casted String
     * 
     * @see String
     */
    public final String getText() {
        // A null value gives null, not the text "null".
        return toText(this.getValue());
    }

    /**
     * An object to java.lang.String conversion method.
     * 
     * @param defaultValue
     *      a default <code>String</code> value, if the casting results with a null value
     * 
     * @return
     *      casted String
     * 
     * @see String
     */
    public final String getText(final String defaultValue) {
        return toText(this.getValue(), defaultValue);
    }

    /**
     * An object to time conversion method.
     * 
     * @return
     *      casted date value
     */
    public final ExtendedDate getTime() {
        // An ExtendedDate value is changed in place to the HH:mm:ss pattern, which a later getDate
        // call sets back.
        return toTime(this.getValue());
    }

    /**
     * An object to time conversion method.
     * 
     * @param defaultValue
     *      a default TimeOfDay value, if the casting results with a null value
     * 
     * @return
     *      casted date value
     * 
     * @see TimeOfDay
     */
    public final ExtendedDate getTime(final TimeOfDay defaultValue) {
        // The default is returned untouched when the value is null.
        return toTime(this.getValue(), defaultValue);
    }

    /**
     * An object to its value or a given object.
     * 
     * @param defaultValue
     *      a default value, if the value results with a null value
     * 
     * @return
     *      object's value
     */
    public final Object getValueOr(final Object defaultValue) {
        final Object retval;

        // Only null falls back; an empty string is returned as it is.
        if ((retval = this.getValue()) == null) {
            return defaultValue;
        }

        return retval;
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public final Vector getVector() {
        // Values are split on commas; a Vector value is returned as the same instance.
        return toVector(this.getValue());
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @param cspDelimiter
     *      a comma separated values delimiter
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public final Vector getVector(final String cspDelimiter) {
        // A null value gives null, since no default is passed.
        return toVector(this.getValue(), cspDelimiter);
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @param defaultValue
     *      a default elements <code>Vector</code> object, 
     *      if the casting results with a null value
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public final Vector getVector(final Vector defaultValue) {
        return toVector(this.getValue(), defaultValue);
    }

    /**
     * An object to java.util.Vector conversion method.
     * 
     * @param defaultValue
     *      a default elements <code>Vector</code> object, 
     *      if the casting results with a null value
     * 
     * @param cspDelimiter
     *      a comma separated values delimiter
     * 
     * @return
     *      casted Vector object
     * 
     * @see Vector
     */
    public final Vector getVector(final Vector defaultValue, final String cspDelimiter) {
        return toVector(this.getValue(), defaultValue, cspDelimiter);
    }



    /* METHODS - SUPPORTING METHODS */



    /**
     * Determines if the value is unset.
     * 
     * @return
     *      <code>true</code> if the value is <code>null</code>, otherwise <code>false</code>
     */
    public final boolean isNull() {
        // Only null counts as unset.
        if (this.getValue() == null) {
            return true;
        }

        return false;
    }

    /**
     * Determines if the value is unset.
     * 
     * @return
     *      <code>true</code> if the value is <code>null</code>, otherwise <code>false</code>
     */
    public final boolean isUnset() {
        // Same as isNull.
        return this.isNull();
    }

    /**
     * Determines if the member is numeric.
     * 
     * @return
     *      <code>true</code> if the member is numeric
     */
    public final boolean isNumeric() {
        final Object value;

        // An unset value is not numeric.
        if ((value = this.getValue()) == null) {
            return false;
        }

        /* numerics */
        if (value instanceof Number) {
            // Any Number counts, including a Double NaN.
            return true;
        }

        /* string numerics */
        if (value instanceof String) {
            // Strings and other objects are both checked through their text with
            // StringUtils.isNumeric.
            return StringUtils.isNumeric((String)value);
        }

        // A Character '7' is tested as the text "7".
        return StringUtils.isNumeric(value.toString());
    }



    /* OVERRIDE METHODS */



    /**
     * Returns a string representing this bean.
     * 
     * @return 
     *      bean as a string
     */
    @Override
    public String toString() {
        // A key "PORT" with the value 8080 gives "PORT=8080".
        return this.formatEntry("=");
    }

    /**
     * Returns a string representing this bean.
     * 
     * @param delimiter
     *      character that delimits name/value pair
     * 
     * @return 
     *      bean as a string
     */
    public final String formatEntry(final String delimiter) {
        final StringBuffer sb;
        final String name;

        sb = new StringBuffer();
        // The name must not be null, since its lower-case form is checked below.
        name = this.key;

        // The key is written as stored, so it is upper-cased unless the name was taken as given.
        sb.append(name).append(delimiter);

        /* exception - hide password fields */
        if (name.toLowerCase().endsWith("password")) {
            // The test is a case-insensitive suffix match, so "DB_PASSWORD" and "userPassword" are
            // masked but "PASSWORD_HASH" is not; the mask is one "*" whatever the length.
            sb.append("*");

            /* regular fields */
        } else {
            // An unset value is written as "null".
            sb.append(this.getText());
        }

        return sb.toString();
    }

}
