/*
 * Turns a comma-separated "range" attribute into a list of allowed strings. It renders Velocity
 * templates into Java source that declares a HashSet of those values, fills it, and throws
 * HostInvalidMessageException when the field's value is absent from it. Each render method
 * evaluates one of these pieces, and renderClientScript joins all three. Rendering is allowed only
 * for fields that are neither numeric nor dates.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.jdom.Element;

/**
 * Validates VALUE is within a range of acceptable values.
 */
public final class RangeValidator extends FieldValidator {

	public Collection range;
	//
	private static final String DECLARE_TEMPLATE = "java.util.HashSet possibleValues_${field.name} = new java.util.HashSet();";
	private static final String LOOKUP_TEMPLATE = "#foreach ($elem in $range)" + "possibleValues_${field.name}.add(\"$elem\"); \n" + "#end";
	private static final String CHECK_TEMPLATE = "if (!possibleValues_${field.name}.contains(_$util.uncapitalize( $field.name )))  "
			+ " throw new HostInvalidMessageException(\"$field.name has not a valid value: \" + _$util.uncapitalize( $field.name ));";
	/**
	 * Joined with newlines in order: the declaration, then the fill loop, then the check.
	 */
	private static final String DECLARE_AND_CHECK_TEMPLATE = DECLARE_TEMPLATE + "\n" + LOOKUP_TEMPLATE + "\n" + CHECK_TEMPLATE;

	public RangeValidator(final Element rangeElement, final FieldDescriptor field) {
		super(field);
		//
		final String temp = rangeElement.getAttributeValue("range");
		// StringTokenizer drops empty tokens and keeps spaces, so "A,,B" yields [A, B] while "A,
		// B" yields "A" and " B".
		final StringTokenizer tk = new StringTokenizer(temp, ",");
		range = new ArrayList();
		while (tk.hasMoreTokens()) {
			range.add(tk.nextToken());
		}
	}

	/**
	 * Prepares variable used in error checking.
	 */
	@Override
	public final String renderServerCheck(final Context context) throws Exception {
		return evaluate(context, DECLARE_TEMPLATE);
	}

	/**
	 * Lookup
	 */
	@Override
	public final String renderCondition(final Context context) throws Exception {
		return evaluate(context, LOOKUP_TEMPLATE);
	}

	@Override
	public final String renderErrorMessage(final Context context) throws Exception {
		return evaluate(context, CHECK_TEMPLATE);
	}

	@Override
	public final String renderClientScript(final Context context) throws Exception {
		return evaluate(context, DECLARE_AND_CHECK_TEMPLATE);
	}

	private String evaluate(final Context context, final String template) throws Exception {
		// Numeric or date fields fail with IOException before any template runs.
		if (field.isNumeric() || field.isDate()) {
			throw new IOException("RangeValidator only valid for 'char' fields: " + field.name);
		}
		context.put("range", range);
		context.put("util", new StringCase());
		final StringWriter sw = new StringWriter();
		try {
			// Velocity is initialised again before each evaluation.
			Velocity.init();
			Velocity.evaluate(context, sw, "RangeValidator", template);
		} catch (ParseErrorException e) {
			System.err.println("e->" + e);
		} catch (MethodInvocationException e) {
			System.err.println("e->" + e);
		} catch (ResourceNotFoundException e) {
			System.err.println("e->" + e);
		}
		return sw.getBuffer().toString();
	}

	@Override
	public final String getValidatorName() {
		// Returns the first allowed value, or null when the range attribute held no tokens.
		final Iterator it = range.iterator();
		if (it.hasNext()) {
			final String temp = (String) it.next();
			return temp;
		} else {
			return null;
		}
	}
}
