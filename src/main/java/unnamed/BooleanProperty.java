package unnamed;

/**
 * Boolean setting rendered as an HTML checkbox with an optional description. Its field enabled is
 * the checkbox's state; NamedRule's (isEnabled/setEnabled) says whether it can be edited.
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

    @Override
    public final String getType() {
        HtmlBuilder builder = new HtmlBuilder();
        if (super.enabled) {
            builder.checkboxInput(getName(), this.enabled, false, this.description);

        } else {
            // When not editable, the shown checkbox is renamed with an "m_" prefix and disabled.
            // Browsers do not submit disabled inputs, so a hidden input under the real name
            // carries the value instead.
            builder.checkboxInput("m_" + getName(), this.enabled, !super.enabled, this.description);
            builder.hiddenInput(getName(), this.enabled ? "true" : "false");
        }
        return builder.toString();
    }

}
