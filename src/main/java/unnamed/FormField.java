/*
 * Describes one form input by name, label and length limits, checks the matching request parameter
 * in validate, and emits a script definition of the same rules. validate returns null when the
 * value passes, or else a Result that names the field and holds a Portuguese message for the first
 * rule broken.
 */
package unnamed;

public class FormField {

    public String label;

    public String name;

    public boolean required = false;

    /**
     * A minLength or maxLength of 0 turns that check off.
     */
    public int minLength = 0;

    public int maxLength = 0;

    public FormField() {
    }

    public FormField(String name, String label, int maxLength) {
        this.name = name;
        this.label = label;
        this.maxLength = maxLength;
    }

    public FormField(String name, String label, int minLength, int maxLength) {
        this.name = name;
        this.label = label;

        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public FormField(String name, String label, int minLength, int maxLength, boolean required) {
        this.name = name;
        this.label = label;

        this.minLength = minLength;
        this.maxLength = maxLength;
        this.required = required;
    }

    public FormField(String name, String label, int maxLength, boolean required) {
        this.name = name;
        this.label = label;

        this.required = required;
        this.maxLength = maxLength;
    }

    public Result validate(RequestBase request) {
        String value;
        // A missing parameter fails only a required field. A present value is checked for
        // emptiness, then for minimum length, then for maximum length, and checking stops at the
        // first failure.
        if ((value = request.getParameter(name)) == null) {
            if (!required) {
                return null;
            }
            else {
                return new Result(name, label + " tem que estar preenchido");
            }
        }
        else {
            if (required && value.length() == 0) {
                return new Result(name, label + " não pode ser vazio");
            }
            else if (minLength > 0 && value.length() < minLength) {
                return new Result(name, label + " deve ter pelo menos " + minLength + " caracteres");
            }
            else if (maxLength > 0 && value.length() > maxLength) {
                return new Result(name, label + " não pode exceder o tamanho " + maxLength);
            }
        }
        return null;
    }

    public String toScript(String cType) {
        return toScriptWithType(cType, "string");
    }

    /**
     * Example: name "age", label "Idade", limits 0 and 3, required, gives
     * define('age','string','Idade','0','3',true); followed by a newline.
     */
    public String toScriptWithType(String cType, String fType) {
        String cString = "define(";
        cString += '\'' + name + "','" + fType + "','" + label + "','" + minLength + "','" + maxLength + "'," + required;
        cString += ");\n";
        return cString;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FormField f = new FormField();
        f.label = label;
        f.name = name;
        f.maxLength = maxLength;
        f.minLength = minLength;
        f.required = required;
        return f;
    }
}
