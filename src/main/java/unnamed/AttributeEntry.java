/*
 * Holds a name and description pair and renders it as one HTML list item, escaping both values
 * through XmlUtil2 before they go into the markup.
 */
package unnamed;

public final class AttributeEntry {
    public String name;
    public String description;

    public AttributeEntry(String name, String description) {
        this.name = name;
        this.description = description;
    }
    public final String getName() {
        return name;
    }
    private void setName(String name) {
        this.name = name;
    }
    public final String getDescription() {
        return description;
    }
    private void setDescription(String description) {
        this.description = description;
    }
    public String toHtml() {
        StringBuilder buf = new StringBuilder();
        // The name paragraph ends with a colon and space, and the description follows in its own
        // paragraph inside the same list item.
        buf.append("<li><p class=\"attribute\" >").append(XmlUtil2.escapeXml(name)).append(": ").append("</p>");
        buf.append("<p class=\"desc\">").append(XmlUtil2.escapeXml(description)).append("</p></li>");
        return buf.toString();
    }
}
