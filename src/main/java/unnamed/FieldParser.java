/*
 * Parses one fixed-width text record into a ProviderRegistry of names to string values. The layout
 * comes from a JDOM element whose field children give each field's name, length, type and optional
 * repeat count. Fields are read in document order from one FixedWidthReader, and a field of type
 * flag copies its raw value to every subField child. With formatting on, each value first goes
 * through FieldFormatter.formatXmlValue. Read or store failures become a ParseException holding
 * the field name and the field's starting offset, after the partial record has been traced.
 */
package unnamed;

import java.io.Reader;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public final class FieldParser
{
    public FieldFormatter formatter = null;
    public Element        element   = null;

    public FieldParser(Element element)
    {
        this.element   = element;
        this.formatter = new FieldFormatter();
    }

    public FieldParser(Element element, FieldFormatter formatter)
    {
        this.element   = element;
        this.formatter = formatter;
    }

    public ProviderRegistry parse(Reader input) throws ParseException
    {
        return parseRecord(input, false);
    }

    /**
     * Only this entry point rejects a null formatter; parse never calls it.
     */
    public ProviderRegistry parseAndFormat(Reader input) throws ParseException
    {
        if (formatter == null) {
            throw new IllegalArgumentException("Formatter not defined.");
        } else {
            return parseRecord(input, true);
        }
    }

    private ProviderRegistry parseRecord(Reader input, boolean format) throws ParseException
    {
        int            index     = 0;
        FixedWidthReader reader = new FixedWidthReader(input);
        ProviderRegistry    record = new ProviderRegistry(256);
        List           children = element.getChildren("field");

        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Element    field  = (Element)iter.next();
            // name, length and type are required; a missing one throws NullPointerException
            // outside the try blocks, so it is not turned into a ParseException.
            String      name   = field.getAttribute("name").getValue();
            Attribute  tmp   = field.getAttribute("numEntries");
         
            int        length = Integer.parseInt(field.getAttribute("length").getValue());

            if (tmp != null) {
                // numEntries names a field read earlier in this record, and its stored value gives
                // the repeat count: length 3 with a count field holding " 4" reads 12 characters.
                int numEntries = Integer.parseInt(((String)record.get(tmp.getValue())).trim());
                length *= numEntries;
            }

            String     type   = field.getAttribute("type").getValue();
            String     value  = null;

            try {
                value = reader.readString(length);
            } catch (Exception e) {
            	Logger2.getInstance().trace((Object) dump(record));
                // index is the character offset where the failing field began.
                throw new ParseException(e.getMessage() + " [" + "field:" + name + "]", index);
            }

            try {
                if (type.equals("flag")) {
                    List subChildren = field.getChildren("subField");

                    for (Iterator i = subChildren.iterator(); i.hasNext();) {
                        // This local shadows the element field; inside the loop it is the
                        // subField.
                        Element element = (Element)i.next();
                        // Every subField gets the same raw value; only its name and element
                        // differ.
                        putField(format,
                                record,
                                element.getAttribute("name").getValue(),
                                value,
                                element);
                    }
                } else {
                    putField(format, record, name, value, field);
                }
            } catch (Exception e) {
            	Logger2.getInstance().trace((Object) dump(record));
                throw new ParseException(e + ": " + e.getMessage() + " [" + "field:" + name + "]", index);
            }

            // The offset moves by the whole read length, repeats included: after fields of 4 and
            // 12 characters the next starts at 16.
            index += length;
        }

        return record;
    }

    private void putField(boolean format, ProviderRegistry record, String name, String value, Element field) throws Exception
    {
        if (format) {
            value = formatter.formatXmlValue(value, field);
        }

        record.put(name, value);
    }

    /**
     * One "key = 'value'" line per entry in index order, used only for the trace before a
     * ParseException.
     */
    private static String dump(ProviderRegistry record)
    {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < record.size(); i++) {
            buffer.append((String)record.keyAt(i))
                  .append(" = '")
                  .append((String)record.valueAt(i))
                  .append("'\n");
        }

        return buffer.toString();
    }
}
