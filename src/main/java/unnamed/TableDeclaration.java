package unnamed;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.jdom.DataConversionException;
import org.jdom.Element;

/**
* This class represents a table declaration in a XML descriptor file.
*/
public class TableDeclaration extends FieldGroup {


	/**
	* Columns in the current table.
	*/
	public Collection columns;

	/**
	* The frame name.
	*/
	public String frame;

	/**
	* The printed name.
	*/
	public String printedName;

	public String name2;



	/**
	 * Velocity replaces $impresso and $quadro with printedName and frame; the rest of the template
	 * is emitted as written.
	 */
	private static final String TEMPLATE = "declaracao.put(\"$impresso\",\"$quadro\",nomeColunas,line);";


	/**
	* Creates a new XML table declaration from a JDOM element.
	*/
	public TableDeclaration(Element e, String name)
	        throws DataConversionException
	{
		super(e, name);

		e.getAttributeValue("name");

		columns = readColumns(e);

		// Without a line child, frame and printedName stay null, and hasFrame then returns false.
		if (e.getChild("line") != null) {
			frame = e.getChild("line").getAttributeValue("quadro");
			printedName = e.getChild("line").getAttributeValue("impresso");
		}
	}

	/**
	* Reads the columns from a JDOM element.
	*/
	public static Collection readColumns(Element e)
	        throws DataConversionException
	{
		Collection columns = new ArrayList();
		// Only direct children named columnNames become columns, kept in document order.
		List l = e.getChildren("columnNames");

		for (Iterator i = l.iterator(); i.hasNext(); ) {
			Element anElement = (Element) i.next();

			columns.add(new ItemList(anElement));
		}

		return columns;
	}

	/**
	* Reads the fields from a JDOM element.
	*/
	@Override
	public final Collection readFields(Element e)
	        throws DataConversionException
	{
		Collection fields = new ArrayList();
		List l = e.getChildren("field");

		for (Iterator i = l.iterator(); i.hasNext(); ) {
			Element anElement = (Element) i.next();

			fields.add(new XmlFieldDefinition(anElement));
		}

		return fields;
	}

	/**
	* Returns a parameter list representation of the fields.
	*/
	@Override
	public final String toParameterList() {
		StringBuffer sb = new StringBuffer();

		new StringCase();

		for (Iterator i = fields.iterator(); i.hasNext(); ) {
			XmlFieldDefinition field = (XmlFieldDefinition) i.next();

			// Fields that belong to a group, and fields named filler, are left out of the
			// parameter list.
			if (field.group != null) {
				continue;
			}

			if (field.name.toString().equals("filler")) {
				continue;
			}

			sb.append(field.getJavaType()).append(" ").
			append(StringCase.uncapitalize(field.name)).append(", ");
		}

		String str = sb.toString();

		// Drops the trailing ", ", so "int a, String b, " becomes "int a, String b"; an empty list
		// stays "".
		if (!str.equals("")) {
			str = str.substring(0, str.length() - 2);
		}

		return str;
	}

	/**
	* Returns a parameter list representation of the columns.
	*/
	public final String getColumnDeclarations() {
		StringBuffer sb = new StringBuffer();

		new StringCase();

		for (Iterator i = columns.iterator(); i.hasNext(); ) {
			ItemList field = (ItemList) i.next();

			// Every column is declared as an ArrayList, named by StringCase.uncapitalize of the
			// column name.
			sb.append("ArrayList").append(" ").append(StringCase.
			        uncapitalize(field.name)).append(", ");
		}

		String str = sb.toString();

		if (!str.equals("")) {
			str = str.substring(0, str.length() - 2);
		}

		return str;
	}

	/**
	* Returns the columns.
	*/
	public final Collection getColumns() {
		return columns;
	}

	/**
	* Returns <code>true</code> if any field is flagged.
	*/
	public final boolean hasFlaggedField() {
		boolean modified = false;

		for (Iterator i = fields.iterator(); i.hasNext(); ) {
			XmlFieldDefinition field = (XmlFieldDefinition) i.next();

			// Scans every field even after a match; the result is true if any one field is
			// flagged.
			modified = field.flagged || modified;
		}

		return modified;
	}

	/**
	* Returns <code>true</code> if a frame is set.
	*/
	public final boolean hasFrame() {
		if (frame != null) {
			return true;
		}

		return false;
	}

	/**
	* Returns the table declaration rendered from the frame and printed name.
	*/
	public final String renderDeclaration() throws Exception {
		// Parse, method and resource errors are printed to stderr, and whatever was written so far
		// is returned. Velocity.init runs on every call.
		Context context = new VelocityContext();

		context.put("quadro", frame);
		context.put("impresso", printedName);

		StringWriter writer = new StringWriter();

		try {
			Velocity.init();

			// With frame F and printed name P the output is
			// declaracao.put("P","F",nomeColunas,line); a null value leaves its $reference in the
			// text literally.
			Velocity.evaluate(context, writer, "StructureManager", TEMPLATE);
		} catch (ParseErrorException e) {
			System.err.println("e->" + e);
		} catch (MethodInvocationException e) {
			System.err.println("e->" + e);
		} catch (ResourceNotFoundException e) {
			System.err.println("e->" + e);
		}

		return writer.getBuffer().toString();
	}
}
