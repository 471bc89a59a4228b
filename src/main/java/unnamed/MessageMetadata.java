package unnamed;

import org.jdom.Element;

/**
 * What the root element of a message specification says of the generated classes: the message
 * name (its attribute "name", capitalised, is the class name) and their package.
 */
public final class MessageMetadata {

	private final String className;
	private final String packageName;

	public MessageMetadata(Element root) {
		// A missing package attribute leaves the package name null.
		this.className = StringCase.capitalize(root.getAttributeValue("name"));
		this.packageName = root.getAttributeValue("package");
	}

	public String getClassName() {
		return className;
	}

	public String getPackageName() {
		return packageName;
	}
}
