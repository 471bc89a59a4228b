package unnamed;

import org.apache.velocity.context.Context;
import org.jdom.Element;

/**
 * A validation rule of a message field, rendered as Java code for the generated message classes.
 * A field element with a "range" attribute gets a RangeValidator; other fields have no rule.
 */
public abstract class FieldValidator {

	/** The field the rule checks. */
	public FieldDescriptor field;

	protected FieldValidator(FieldDescriptor field) {
		this.field = field;
	}

	/** The rule the field element declares, or null when it declares none. */
	public static FieldValidator create(Element rule, FieldDescriptor field) {
		// Only the "range" attribute selects a rule. A field element without it yields null, so
		// callers must check for null before rendering.
		if (rule.getAttributeValue("range") != null) {
			return new RangeValidator(rule, field);
		}
		return null;
	}

	/**
	 * The render methods return generated source text, and any template or context failure
	 * propagates as Exception.
	 */
	public abstract String renderServerCheck(Context context) throws Exception;

	public abstract String renderCondition(Context context) throws Exception;

	public abstract String renderErrorMessage(Context context) throws Exception;

	public abstract String renderClientScript(Context context) throws Exception;

	public abstract String getValidatorName();
}
