package unnamed;

/**
 * Parameter for e-mail fields.
 * <p>
 */
public final class EmailField extends TextParameter
{
    /**
     * Requires more than five characters, one @ not first, a dot after the @ with at least two
     * characters following it, and no dot next to the @ or at the start.
     */
    private static boolean isValidEmail(String email)
    {
        boolean valid = false;

        if (email == null)
                return false;
        
        email = email.trim().toUpperCase();

        //condição de emails validos
        if (email.length() > 5 && email.indexOf("@") != -1 && email.charAt(0) != '@'
                && email.lastIndexOf("@") == email.indexOf("@") && email.indexOf(".") != -1
                && email.charAt(0) != '.' && email.indexOf("@") < email.length() - 1 &&
                email.charAt(email.indexOf("@") + 1) != '.' &&
                email.charAt(email.indexOf("@") - 1) != '.' && email.lastIndexOf(".") >
                        email.indexOf("@") && email.lastIndexOf(".") < email.length() -
                                2)
            valid = true;

        return valid;
    }

    /**
     * Creates a new e-mail field with the given name.
     *
     * @param name the name of the field
     */
    public EmailField(String name)
    {
        super(name);
    }

    /**
     * Refuses a value that fails isValidEmail; null clears the value.
     */
    @Override
    public Object setValue(Object value)
    {
        if (value != null && !isValidEmail(value.toString()))
            throw new IllegalArgumentException("invalid e-mail: " + value);
        return super.setValue(value);
    }
}
