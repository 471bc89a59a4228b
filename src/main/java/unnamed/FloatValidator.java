package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Defines the behavior of a number validator.
 *
 */
public final class FloatValidator extends AffixedQuery {

    private boolean signed = false;

    public FloatValidator() {}

    public FloatValidator(String name, String label, int maxLength) {
        super(name, label, maxLength);
    }
    public FloatValidator(String name, String label, int min, int max) {
        super(name, label, min, max);
    }
    public FloatValidator(String name, String label, int maxLength, boolean req, boolean signed) {
        super(name, label, maxLength, req);
        this.signed = signed;
    }
    public FloatValidator(String name, String label, int min, int max, boolean req) {
        super(name, label, min, max, req);
    }

    /**
     * Validates the request.
     * @param request The request
     * @return Result an object holding the result of validating the request
     */
    @Override
    public final Result validate(final RequestBase request) {
        final Result result = super.validate(request);
        final String fieldValue = request.getString(prefix + name);

        if (result == null) {
            // A blank value of an optional field passes.
            if ((fieldValue == null || fieldValue.trim().equals("")) && !required) {
                return null;
            }
            try {
                // Parses with the default locale's number format, but only checks the leading
                // part; trailing text after a valid prefix is not rejected by parse.
                NumberFormat.getNumberInstance().parse(fieldValue);
                // values containing '.' are rejected
                if (fieldValue.indexOf('.') != -1) {
                    throw new ParseException("Encontrei um . num float", 0);
                }
            } catch (ParseException ex) {
                return new Result(prefix + name, suffix + label +
                                  " dever\u00e1 ser num\u00e9rico " +
                                  "(eventualmente com parte decimal, separada " +
                                  "por v\u00edrgula)");
            }
        }
        return result;
	}
    /**
     * Constructs a client-side validation script.
     * @param formName The name of the form in which the field is found
     */
	@Override
	public final String toScript(String formName) {
        if (signed) {
            return super.toScriptWithType(formName, "signedFloat");
        } else {
            return super.toScriptWithType(formName, "float");
        }
	}


    /**
     * Creates a copy of this validator.
     * @return Object
     */
	@Override
	public final Object clone() throws CloneNotSupportedException {
        // Copies every field, including signed, into a fresh instance rather than calling
        // super.clone.
        final FloatValidator clone = new FloatValidator();
		clone.label = label;
		clone.name = name;
		clone.maxLength = maxLength;
		clone.minLength = minLength;
		clone.required = required;
        clone.signed = signed;
		clone.suffix = suffix;
		clone.prefix = prefix;
		return clone;
	}

}
