package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * This class is a companion to the XmlWriter class, and
 * provide more specialized functionality to help building
 * HTML objects.
 */
public class HtmlBuilder extends XmlWriter {

   /**
    * The no-argument builder writes through the template built from HtmlDefaults.DEFAULT_XSL.
    */
   public HtmlBuilder() {
      super(HtmlDefaults.template(HtmlDefaults.DEFAULT_XSL));
   }

   /**
    * @throws IOException if the XSL resource is not found
    */
   public HtmlBuilder(String xslResource) throws IOException {
      super(new PlaceholderTemplate(xslResource));
   }

   /**
    * @param out CharSink to be written to
    */
   public HtmlBuilder(CharSink out) {
      super(out);
   }

   /**
    * Writes a hyperlink reference
    *
    * @param href the resolvable link reference.
    * @param text the label of the link.
    */
   public final HtmlBuilder link(String href, String text) {
      return linkWithAttributes(null, href, text);
   }

   /**
    * Writes a hyperlink reference
    *
    * @param attributes extra attributes of the tag
    * @param href       the resolvable link reference.
    * @param text       the label of the link.
    */
   public final HtmlBuilder linkWithAttributes(String attributes, String href, String text) {
      // A null attributes string yields just the href; a null href is concatenated as the text
      // 'null'.
      if (attributes == null) {
         attributes = "href='" + attributeValue(href) + "'";
      } else {
         // Any occurrence of "href" in the caller's attributes, in any case and even inside
         // another name or value, makes the href argument be ignored.
         if (attributes.toLowerCase().indexOf("href") == -1) {
            attributes += " href='" + attributeValue(href) + "'";
         }
      }
      startTag("a", attributes, false);
      writeText(text, false);
      return ((HtmlBuilder)endElement("a"));
   }

   /**
    * Writes an image
    *
    * @param src the resolvable image reference.
    */
   public final HtmlBuilder image(String src) {
      return imageWithAttributes(src, null);
   }

   /**
    * Writes an image
    *
    * @param src        the resolvable image reference.
    * @param attributes extra attributes of the tag
    */
   public final HtmlBuilder imageWithAttributes(String src, String attributes) {
      // border=0 is added unless "border" appears anywhere in the attributes, in any case; src is
      // always appended after them.
      if (attributes == null) {
         attributes = " border=0 ";
      } else {
         if (attributes.toLowerCase().indexOf("border") == -1) {
            attributes += " border=0 ";
         }
      }
      startElementWithAttr("img", attributes + " src='" + attributeValue(src) + "'");
      return this;
   }

   /**
    * Writes an opening table tag with border=0
    */
   public final HtmlBuilder openBorderedTable() {
      return openTable("border=0");
   }

   /**
    * Writes an opening table tag
    *
    * @param attrib the attributes of the tag
    */
   public final HtmlBuilder openTable(String attrib) {
      return (HtmlBuilder)startElementWithAttr("TABLE", attrib);
   }

   /**
    * Writes a closing table tag
    */
   public final HtmlBuilder closeTable() {
      return (HtmlBuilder)endElement("TABLE");
   }

   /**
    * Writes an opening header cell tag
    */
   public final HtmlBuilder openHeaderCell() {
      return openHeaderCell(null);
   }

   /**
    * Writes an opening header cell tag
    *
    * @param attrib extra attributes of the tag
    */
   public final HtmlBuilder openHeaderCell(String attrib) {
      return (HtmlBuilder)startElementWithAttr("TH", attrib);
   }

   /**
    * Writes a closing header cell tag
    */
   public final HtmlBuilder closeHeaderCell() {
      return (HtmlBuilder)endElement("TH");
   }

   /**
    * Writes a header cell element
    *
    * @param text the text content of the header cell
    */
   public final HtmlBuilder headerCell(String text) {
      return headerCell(null, text);
   }

   /**
    * Writes a header cell element
    *
    * @param attrib extra attributes of the tag
    * @param text   the text content of the header cell.
    */
   public final HtmlBuilder headerCell(String attrib, String text) {
      return (HtmlBuilder)stringElement("TH", attrib, text);
   }

   /**
    * Writes an opening row tag in a table
    */
   public final HtmlBuilder openRow() {
      return (HtmlBuilder)startElement("TR");
   }

   /**
    * Writes an opening row tag in a table
    *
    * @param attrib extra attributes of the tag
    */
   public final HtmlBuilder openRow(String attrib) {
      return (HtmlBuilder)startElementWithAttr("TR", attrib);
   }

   /**
    * Writes a closing row tag in a table
    */
   public final HtmlBuilder closeRow() {
      return (HtmlBuilder)endElement("TR");
   }

   /**
    * Writes an opening data cell tag
    */
   public final HtmlBuilder openDataCell() {
      return openDataCell(null);
   }

   /**
    * Writes an opening data cell tag
    *
    * @param attrib extra attributes of the tag
    */
   public final HtmlBuilder openDataCell(String attrib) {
      return (HtmlBuilder)startTag("TD", attrib, false);
   }

   /**
    * Writes a closing data cell tag
    */
   public final HtmlBuilder closeDataCell() {
      return ((HtmlBuilder)endElement("TD"));
   }

   /**
    * Writes a data cell element
    *
    * @param text the text content of the data cell.
    */
   public final HtmlBuilder dataCell(String text) {
      return dataCell(null, text);
   }

   /**
    * Writes a data cell element
    *
    * @param attrib attributes of the tag
    * @param text   content.
    */
   public final HtmlBuilder dataCell(String attrib, String text) {
      return (HtmlBuilder)textElement("TD", attrib, text, false);
   }

   /**
    * Writes a horizontal rule
    */
   public final HtmlBuilder horizontalRule(String attrib) {
      return ((HtmlBuilder)startTag("HR", attrib, false));
   }

   /**
    * Writes a text input
    *
    * @param name       of the element
    * @param value      of the input box
    * @param size       in columns of the display area
    * @param maxLength  the maximum length of text that can be entered
    * @param attributes extra attributes
    * @return the builder
    */
   public final HtmlBuilder textInput(String name, String value, int size, int maxLength, boolean disabled, String attributes) {
      // Attribute order is name, value, size, maxLength, caller attributes, then DISABLED. A size
      // or maxLength of 0 or less is left out, and a null value omits the value attribute, e.g.
      // ("q", "a", 10, 0) gives "name='q' value='a' size=10". No type attribute is written here.
      StringBuffer tmp;
      tmp = new StringBuffer();
      tmp.append("name='").append(attributeValue(name)).append("'");
      if (value != null) {
         tmp.append(" value='").append(attributeValue(value)).append("'");
      }
      if (size > 0) {
         tmp.append(" size=").append(size);
      }
      if (maxLength > 0) {
         tmp.append(" maxLength=").append(maxLength);
      }
      if (attributes != null) {
         tmp.append(" ").append(attributes);
      }
      if (disabled) {
         tmp.append(" DISABLED");
      }
      return ((HtmlBuilder)startTag("INPUT", tmp.toString(), false));
   }

   /**
    * Writes a text input
    *
    * @param name       of the element
    * @param value      of the input box
    * @param size       in columns of the display area
    * @param maxLength  the maximum length of text that can be entered
    * @param attributes extra attributes
    * @return the builder
    */
   public final HtmlBuilder textInput(String name, String value, int size, int maxLength, String attributes) {
      return textInput(name, value, size, maxLength, false, attributes);
   }

   /**
    * Writes a text input
    *
    * @param name      of the element
    * @param value     of the input box
    * @param size      in columns of the display area
    * @param maxLength the maximum length of text that can be entered
    * @return the builder
    */
   public final HtmlBuilder textInput(String name, String value, int size, int maxLength, boolean disabled) {
      return textInput(name, value, size, maxLength, disabled, null);
   }

   /**
    * Writes a text input
    *
    * @param name      of the element
    * @param value     of the input box
    * @param size      in columns of the display area
    * @param maxLength the maximum length of text that can be entered
    * @return the builder
    */
   public final HtmlBuilder textInput(String name, String value, int size, int maxLength) {
      return textInput(name, value, size, maxLength, false, null);
   }

   /**
    * Writes a hidden input
    *
    * @param name  of the element
    * @param value of the input
    */
   public final HtmlBuilder hiddenInput(String name, String value) {
      return hiddenInput(name, value, null);
   }

   /**
    * Writes a hidden input
    *
    * @param name       of the element
    * @param value      of the input
    * @param attributes extra attributes
    */
   public final HtmlBuilder hiddenInput(String name, String value, String attributes) {
      // The caller's attributes come first, then type, name and the optional value. With null
      // attributes the string begins with a space, e.g. " type='hidden' name='id' value='7'".
      StringBuffer buffer = new StringBuffer(attributes != null ? attributes : "");
      buffer.append(" type='hidden'");
      buffer.append(" name='").append(attributeValue(name)).append("'");
      if (value != null) buffer.append(" value='").append(attributeValue(value)).append("'");
      return (HtmlBuilder)startElementWithAttr("INPUT", buffer.toString());
   }

   /**
    * Writes a button
    *
    * @param label   the label of the button
    * @param onclick the script run on click
    */
   public final HtmlBuilder buttonInput(String label, String onclick) {
      return buttonInput(label, onclick, null);
   }

   /**
    * Writes a button
    *
    * @param label      the label of the button
    * @param onclick    the script run on click
    * @param attributes extra attributes
    */
   public final HtmlBuilder buttonInput(String label, String onclick, String attributes) {
      // Label and onclick are always written; a null one appears as the text 'null', because
      // StringBuffer.append prints a null string that way. Caller attributes come last.
      StringBuffer buffer = new StringBuffer();
      buffer.append(" type='button'");
      buffer.append(" value='").append(attributeValue(label)).append("'");
      buffer.append(" onclick='").append(attributeValue(onclick)).append("'");
      if (attributes != null) buffer.append(" ").append(attributes);
      return (HtmlBuilder)startElementWithAttr("INPUT", buffer.toString());
   }

   /**
    * Writes a checkbox element
    *
    * @param name the name of the element
    * @param show the checkbox as checked if true
    */
   public final HtmlBuilder checkboxInput(String name, boolean show) {
      return checkboxInput(name, show, false, null);
   }

   /**
    * Writes a checkbox element
    *
    * @param name  the name of the element
    * @param show  the checkbox as checked if true
    * @param value of the input
    */
   public final HtmlBuilder checkboxInput(String name, boolean show, String value) {
      return checkboxInput(name, show, false, value);
   }

   /**
    * Writes a checkbox element
    *
    * @param name     the name of the element
    * @param show     the checkbox as checked if true
    * @param disabled the checkbox as disabled if true
    */
   public final HtmlBuilder checkboxInput(String name, boolean show, boolean disabled) {
      return checkboxInput(name, show, disabled, null);
   }

   /**
    * Writes a checkbox element
    *
    * @param name     the name of the element
    * @param show     the checkbox as checked if true
    * @param disabled the checkbox as disabled if true
    * @param value    the value of the element
    */
   public final HtmlBuilder checkboxInput(String name, boolean show, boolean disabled, String value) {
      return checkboxInput(name, show, disabled, value, null);
   }

   /**
    * Writes a checkbox element
    *
    * @param name       the name of the element
    * @param show       the checkbox as checked if true
    * @param disabled   the checkbox as disabled if true
    * @param value      the value of the element
    * @param attributes extra attributes
    */
   public final HtmlBuilder checkboxInput(String name, boolean show, boolean disabled, String value, String attributes) {
      // Same order as hiddenInput: caller attributes first, then type, name, CHECKED, DISABLED and
      // the optional value.
      StringBuffer buffer = new StringBuffer(attributes != null ? attributes : "");
      buffer.append(" type='checkbox'");
      buffer.append(" name='").append(attributeValue(name)).append("'");
      if (show) buffer.append(" CHECKED");
      if (disabled) buffer.append(" DISABLED");
      if (value != null) buffer.append(" value='").append(attributeValue(value)).append("'");
      return (HtmlBuilder)startElementWithAttr("INPUT", buffer.toString());
   }

   /**
    * Writes an opening SELECT tag
    *
    * @param name the name of the element.
    */
   public final HtmlBuilder openSelect(String name) {
      return openSelect(name, null);
   }

   /**
    * Writes an opening SELECT tag.
    *
    * @param name       the name of the element.
    * @param attributes extra attributes of the tag
    */
   public final HtmlBuilder openSelect(String name, String attributes) {
      // The name is always written first; a null name becomes name='null'.
      StringBuffer tmp = new StringBuffer();
      tmp.append("name='").append(attributeValue(name)).append("'");
      if (attributes != null) {
         tmp.append(" ").append(attributes);
      }
      return ((HtmlBuilder)startElementWithAttr("SELECT", tmp.toString()));
   }

   /**
    * Writes an option element
    *
    * @param text  the label of the option.
    * @param value the value of an option
    */
   public final HtmlBuilder addOption(String text, String value) {
      return addOption(text, value, false);
   }

   /**
    * Writes an option element
    *
    * @param text     the label of the option.
    * @param value    the value of an option
    * @param selected whether option should be selected
    */
   public final HtmlBuilder addOption(String text, String value, boolean selected) {
      // A null value is written as value='null', while the blank option from selectWithOptions
      // uses an empty value.
      StringBuffer tmp = new StringBuffer();
      tmp.append("value='").append(attributeValue(value)).append("'");
      if (selected) {
         tmp.append(" selected");
      }
      textElement("OPTION", tmp.toString(), text, false);
      return this;
   }

   /**
    * Writes a closing select tag
    */
   public final HtmlBuilder closeSelect() {
      return ((HtmlBuilder)endElement("SELECT"));
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name    of the element
    * @param options a list of option elements
    */
   public final HtmlBuilder selectWithOptions(String name, List options) {
      return selectWithOptions(name, null, options);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name         of the element
    * @param options      a list of option elements
    * @param includeEmpty whether to include an empty option
    */
   public final HtmlBuilder selectWithOptions(String name, List options, boolean includeEmpty) {
      return selectWithOptions(name, null, options, includeEmpty);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name    of the element
    * @param options a list of option elements
    * @param def     the default value
    */
   public final HtmlBuilder selectWithOptions(String name, List options, String def) {
      // Overloads taking a default but no includeEmpty flag always add the blank first option.
      return selectWithOptions(name, null, options, def, true);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name    of the element
    * @param options a list of option elements
    * @param def     the default index
    */
   public final HtmlBuilder selectWithOptions(String name, List options, int def) {
      return selectWithOptions(name, null, options, def, true);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name         of the element
    * @param options      a list of option elements
    * @param def          the default value
    * @param includeEmpty whether to include an empty option
    */
   public final HtmlBuilder selectWithOptions(String name, List options, String def, boolean includeEmpty) {
      return selectWithOptions(name, null, options, def, includeEmpty);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name         of the element
    * @param options      a list of option elements
    * @param def          the default index
    * @param includeEmpty whether to include an empty option
    */
   public final HtmlBuilder selectWithOptions(String name, List options, int def, boolean includeEmpty) {
      return selectWithOptions(name, null, options, def, includeEmpty);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name       of the element
    * @param attributes extra attributes
    * @param options    a list of option elements
    */
   public final HtmlBuilder selectWithOptions(String name, String attributes, List options) {
      // -1 means no list entry is preselected; with includeEmpty the blank option is selected
      // instead.
      return selectWithOptions(name, attributes, options, -1, true);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name         of the element
    * @param attributes   extra attributes
    * @param options      a list of option elements
    * @param includeEmpty whether to include an empty option
    */
   public final HtmlBuilder selectWithOptions(String name, String attributes, List options, boolean includeEmpty) {
      return selectWithOptions(name, attributes, options, -1, includeEmpty);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name       of the element
    * @param attributes extra attributes
    * @param options    a list of option elements
    * @param def        the default value
    */
   public final HtmlBuilder selectWithOptions(String name, String attributes, List options, String def) {
      return selectWithOptions(name, attributes, options, def, true);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name       of the element
    * @param attributes extra attributes
    * @param options    a list of option elements
    * @param def        the default index
    */
   public final HtmlBuilder selectWithOptions(String name, String attributes, List options, int def) {
      return selectWithOptions(name, attributes, options, def, true);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name         of the element
    * @param attributes   extra attributes
    * @param options      a list of option elements
    * @param def          the default value
    * @param includeEmpty Whether to add an initial blank option
    */
   public final HtmlBuilder selectWithOptions(String name, String attributes, List options, String def, boolean includeEmpty) {
      // Every element must be a SelectOption with a non-null value, or the cast or the equals call
      // throws. The loop does not break, so when several options share a value the last one wins:
      // values a, b, a with def "a" give index 2. A null def matches nothing and leaves -1.
      int defIdx = -1;
      for (int i = 0; i < options.size(); i++) {
         SelectOption option = (SelectOption)options.get(i);
         if (option.getValue().equals(def)) {
            defIdx = i;
         }
      }
      return selectWithOptions(name, attributes, options, defIdx, includeEmpty);
   }

   /**
    * Writes a select element containing a list of
    * options
    *
    * @param name         of the element
    * @param attributes   extra attributes
    * @param options      a list of option elements
    * @param def          the default index
    * @param includeEmpty Whether to add an initial blank option
    */
   public final HtmlBuilder selectWithOptions(String name, String attributes, List options, int def, boolean includeEmpty) {
      // def indexes the options list, not the written options. With includeEmpty and def 0, the
      // blank option is unselected and the first list entry is selected. An index outside the list
      // selects nothing.
      openSelect(name, attributes);
      if (includeEmpty) {
         // The blank option is selected only when def is exactly -1; any other negative value
         // selects nothing at all.
         addOption("", "", def == -1);
      }
      for (int i = 0; i < options.size(); i++) {
         SelectOption option = (SelectOption)options.get(i);
         addOption(option.getLabel(), option.getValue(), def >= 0 && def == i);
      }
      closeSelect();
      return this;
   }

   public static String escapeHtml(final String s) {
      return escapeHtml(s, false);
   }

   public static String escapeHtml(final String s, final boolean singleQuotes) {
      return StringUtils.escapeHtml(s, singleQuotes);
   }

   /** The text as a URL query value (UTF-8). */
   public static String toUrl(final String s) {
      try {
         // "UTF-8" is a charset every Java platform must support, so the catch is not expected to
         // run. Spaces become '+', e.g. "a b&c" gives "a+b%26c".
         return java.net.URLEncoder.encode(s, "UTF-8");
      } catch (java.io.UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Every attribute value built here is wrapped in single quotes, so single-quote escaping is
    * switched on; null passes through unescaped.
    */
   private static String attributeValue(final String s) {
      return s == null ? null : escapeHtml(s, true);
   }
}
