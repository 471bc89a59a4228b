package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A JDOM element read as a layout node: its named children, their text and whole-number values.
 */
public final class XmlElement {

    public Element element;

    public XmlElement(Element element) {
        this.element = element;
    }

    /** The child elements of that name, in document order, each wrapped. */
    public List children(String name) {
        List list = new ArrayList();
        // JDOM's getChildren(String) matches only children in no namespace, so namespaced children
        // are never listed.
        for (Iterator it = element.getChildren(name).iterator(); it.hasNext();) {
            list.add(new XmlElement((Element) it.next()));
        }
        return list;
    }

    /** The first child of that name, or null when there is none. */
    public XmlElement child(String name) {
        // Like children, this matches only a child in no namespace; a namespaced one counts as
        // absent.
        Element child = element.getChild(name);
        return (child == null) ? null : new XmlElement(child);
    }

    /** The first child of that name, or the given element when there is none. */
    public XmlElement childOr(String name, XmlElement dflt) {
        XmlElement child = child(name);
        // The default may itself be null, in which case a missing child still yields null.
        return (child == null) ? dflt : child;
    }

    /** The element's text, trimmed. */
    public String text() {
        // Only leading and trailing whitespace is removed; inner runs of spaces stay as written.
        return element.getTextTrim();
    }

    /** The text of the named child, or the default when there is no such child. */
    public String textOr(String name, String dflt) {
        XmlElement child = child(name);
        // A child that exists but is empty gives an empty string, not the default.
        return (child == null) ? dflt : child.text();
    }

    public int intValue() {
        // Empty or non-numeric text, or a number outside the int range, throws
        // NumberFormatException; surrounding spaces are fine since the text is trimmed.
        return Integer.parseInt(text());
    }
}
