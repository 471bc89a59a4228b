package unnamed;

/**
 * Boolean setting rendered as an HTML checkbox with an optional description.
 */
public class BooleanProperty extends NamedRule {
    public boolean enabled;
    private String description;

    public BooleanProperty(final String name) {
        super(name);
    }

    public BooleanProperty(final String name, final String description) {
        super(name);
        this.description = description;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String toCode() {
        HtmlBuilder builder = new HtmlBuilder();
        if (editable) {
            builder.checkboxInput(getName(), this.enabled, false, this.description);

        } else {
            // When not editable, the shown checkbox is renamed with an "m_" prefix and disabled.
            // Browsers do not submit disabled inputs, so a hidden input under the real name
            // carries the value instead.
            builder.checkboxInput("m_" + getName(), this.enabled, !editable, this.description);
            builder.hiddenInput(getName(), this.enabled ? "true" : "false");
        }
        return builder.toString();
    }

}
