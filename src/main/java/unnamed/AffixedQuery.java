/*
 * A form field that adds affixes while it validates or builds its script. The name gets prefix in
 * front of it, and the label gets the suffix value in front of it. validate and toScriptWithType
 * both swap in the affixed values, delegate to FormField, then restore the plain values in
 * finally. The stored name and label therefore stay unaffixed between calls.
 */
package unnamed;

public class AffixedQuery extends FormField {

    public String prefix;
    public String suffix;

    public AffixedQuery() {
    }

    public AffixedQuery(String name, String label, int minLength) {
        super(name, label, minLength);
    }

    public AffixedQuery(String name, String label, int minLength, int maxLength) {
        super(name, label, minLength, maxLength);
    }

    public AffixedQuery(String name, String label, int minLength, int maxLength, boolean required) {
        super(name, label, minLength, maxLength, required);
    }

    public AffixedQuery(String name, String label, int minLength, boolean required) {
        super(name, label, minLength, required);
    }

    public final void setPrefix(String prefix) {
        this.prefix= prefix;
    }

    public final void setSuffix(String suffix) {
        this.suffix= suffix;
    }

    @Override
    public Result validate(final RequestBase request) {
        String oldName= name;
        // For example, prefix "q_" and name "city" make FormField validate against "q_city" for
        // the length of this call.
        this.name= prefix + name;
        String oldLabel= label;
        this.label= suffix + label;
        Result result= null;
        try {
            return super.validate(request);
        } finally {
            // The restore runs in finally so it also happens when super.validate throws. Without
            // it, every later call would stack another prefix onto the name.
            name= oldName;
            label= oldLabel;
        }
    }

    @Override
    public String toScript(String suffix) {
        // Delegates to toScriptWithType, so the script is produced with the affixes applied.
        return toScriptWithType(suffix, "string");
    }

    @Override
    public final String toScriptWithType(String type, String required) {
        String oldName= name;
        this.name= prefix + name;
        String oldLabel= label;
        this.label= suffix + label;
        String result= null;
        try {
            return super.toScriptWithType(type, required);
        } finally {
            name= oldName;
            label= oldLabel;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a fresh instance with the no-argument constructor and copies exactly these seven
        // fields into it. It never calls super.clone.
        AffixedQuery placesQuery = new AffixedQuery();
        placesQuery.label = label;
        placesQuery.name = name;
        placesQuery.maxLength = maxLength;
        placesQuery.minLength = minLength;
        placesQuery.required = required;
        placesQuery.suffix = suffix;
        placesQuery.prefix = prefix;
        return placesQuery;
    }
}
