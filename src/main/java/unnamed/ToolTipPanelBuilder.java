/*
 * A FormPanelBuilder whose label and component helpers take a translation key. Each helper gives
 * translate(key) to the base builder's create method. When debug tooltips are on, it also sets the
 * raw key as the tooltip, which shows the key behind each displayed text. Subclasses supply
 * translate. The debug flag is static and shared by every builder, read from a system property
 * when the class loads and changeable with setDebugToolTips. The overloads that take string
 * constraints wrap them in CellConstraints first.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ToolTipPanelBuilder extends FormPanelBuilder {

    private static final String DEBUG_PROPERTY = "I15dPanelBuilder.debugToolTipsEnabled";

    /**
     * Read once when the class loads, so later changes to the system property are not seen.
     */
    private static boolean debugToolTips = readDebugProperty();

    public ToolTipPanelBuilder(ColumnRowLayout layout) {
        super(layout);
    }

    public ToolTipPanelBuilder(ColumnRowLayout layout, JPanel panel) {
        super(layout, panel);
    }

    private static boolean readDebugProperty() {
        try {
            // Only "true", in any letter case, enables tooltips. A missing property gives false.
            return "true".equalsIgnoreCase(System.getProperty(DEBUG_PROPERTY));
        } catch (SecurityException e) {
            // When reading the property is not permitted, tooltips stay off.
            return false;
        }
    }

    public static boolean isDebugToolTips() {
        return debugToolTips;
    }

    public static void setDebugToolTips(boolean debugToolTips) {
        ToolTipPanelBuilder.debugToolTips = debugToolTips;
    }

    public abstract String translate(String key);

    public final JLabel createLabel2(String key, CellConstraints constraints) {
        JLabel label = createLabel(translate(key), constraints);
        // The flag is read on each call, so setDebugToolTips affects only widgets created
        // afterwards.
        if (isDebugToolTips()) {
            label.setToolTipText(key);
        }
        return label;
    }

    public final JLabel createLabel3(String key, String constraints) {
        return createLabel2(key, new CellConstraints(constraints));
    }

    public final JLabel createLabel(String key, CellConstraints constraints, Component component,
                                    CellConstraints constraints2) {
        // Same pattern as createLabel2, but the base builder also places the given component next
        // to the label.
        JLabel label = addLabelWithComponent(translate(key), constraints, component, constraints2);
        if (isDebugToolTips()) {
            label.setToolTipText(key);
        }
        return label;
    }

    public final JComponent createComponent(String key, CellConstraints constraints) {
        JComponent component = addComponent(translate(key), constraints);
        if (isDebugToolTips()) {
            component.setToolTipText(key);
        }
        return component;
    }

    public final JComponent createComponent(String key, String constraints) {
        return createComponent(key, new CellConstraints(constraints));
    }

    public final JLabel createHelpLabel(String key, CellConstraints constraints) {
        JLabel label = createTitleLabel(translate(key), constraints);
        if (isDebugToolTips()) {
            label.setToolTipText(key);
        }
        return label;
    }

    public final JLabel createHelpLabel(String key, String constraints) {
        return createHelpLabel(key, new CellConstraints(constraints));
    }
}
