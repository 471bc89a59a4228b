/*
 * Holds one report entry and renders it as four HTML table cells: name, label, description
 * followed by its values, and a yes/no text. Each cell's text passes through XmlUtil2.escapeXml.
 * The constructor turns the boolean flag into display text once, so toHtml prints stored strings
 * only.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.List;

public final class ReportRow
{

        /**
         * Display texts stored in flag in place of the boolean passed to the constructor.
         */
        private static String YES_TEXT = "Sim";
        private static String NO_TEXT = "N\u00e3o";
        /**
         * Wraps the joined values in angle brackets, for example "a, b" becomes "<a, b>".
         */
        private static MessageFormat BRACKET_FORMAT = new MessageFormat("<{0}>");
        public String name;
        public String label;
        public String description;
        public String flag;
        public List values;

        public ReportRow(String name, String label, String description, List values, boolean flag) {
                this.name = name;
                this.label = label;
                this.description = description;
                this.flag = flag ? YES_TEXT : NO_TEXT;
                this.values = values;
        }

        private String getName() {
                return name;
        }

        private void setName(String name) {
                this.name = name;
        }

        private String getDescription() {
                return description;
        }

        private void setDescription(String description) {
                this.description = description;
        }

        private String getFlag() {
                return flag;
        }

        private void setFlag(String flag) {
                this.flag = flag;
        }

        private List getValues() {
                return values;
        }

        private void setValues(List values) {
                this.values = values;
        }

        private String getLabel() {
                return label;
        }

        private void setLabel(String label) {
                this.label = label;
        }

        public String toHtml() {
                final StringBuilder html = new StringBuilder();
                html.append("<td>").append(XmlUtil2.escapeXml(name)).append("</td>");
                html.append("<td>").append(XmlUtil2.escapeXml(label)).append("</td>");
                // The description and values share one cell, separated by a space. With no values
                // the cell is the description plus a trailing space.
                html.append("<td>").append(XmlUtil2.escapeXml(description + " " + joinValues())).append("</td>");
                html.append("<td>").append(XmlUtil2.escapeXml(flag)).append("</td>");
                return html.toString();
        }

        private String joinValues() {
                String joinedValues = "";
                // A null or empty list yields "" and skips the brackets entirely.
                if (ListUtils.isNullOrEmpty(values)) {
                        return joinedValues;
                }
                for (Object value:values) {                        
                        // Each element must be a String, or the cast throws ClassCastException.
                        String val = (String) value;
                        // The separator is skipped while the text so far is empty, so values ["",
                        // "b"] give "b" rather than ", b".
                        joinedValues += StringUtils.isEmpty(joinedValues) ? val : ", " + val;
                }
                return BRACKET_FORMAT.format(new String[]{joinedValues});
        }
}
