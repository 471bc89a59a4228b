/*
 * Pins down the behaviour callers rely on in the text helpers. It covers padding, trimming and
 * accent removal, word wrapping, case change, regex matching and replacement, key binding in
 * ChainedWriter and PlaceholderTemplate, and TextBuffer's handling of Latin-1 bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TextHelpersTest {

    @Test
    public void stringUtilsFollowTheRulesItsCallersRelyOn() {
        // The target is literal text; if "." were a regex, every character would be replaced.
        assertEquals("a\\.b\\.c", StringUtils.replaceAll("a.b.c", ".", "\\."));
        assertEquals("00042", StringUtils.pad("42", '0', 5, true));
        assertEquals("ab   ", StringUtils.pad("ab", ' ', 5, false));
        // A null input pads to all fill characters.
        assertEquals("     ", StringUtils.pad(null, ' ', 5, false));
        // With true, the 9-character address is left-padded to 11 with two spaces; longer text is
        // cut to the length.
        assertEquals("  127.0.0.1", StringUtils.fitToLength("127.0.0.1", 11, true));
        assertEquals("abc", StringUtils.fitToLength("abcdef", 3));
        assertEquals("dir/x", StringUtils.trimChar("/dir/x/", '/'));
        // Diacritics are stripped: ã becomes a, ç becomes c.
        assertEquals("Joao Acores", StringUtils.normalize("João Açores"));
        // ç becomes the single ISO-8859-1 byte 0xE7, not two UTF-8 bytes.
        assertArrayEquals(new byte[] {(byte) 0xE7}, StringUtils.toBytes("ç"));
        assertTrue(StringUtils.isNumeric("2023"));
        assertFalse(StringUtils.isNumeric("20a3"));
        assertTrue(StringUtils.isBlank("  "));
    }

    /**
     * The timeout makes a wrapping loop that never ends fail instead of hang.
     */
    @Test(timeout = 5000)
    public void textWrapperBreaksAllTheWayThrough() {
        // Width 6 breaks after each four-letter word and its space; a word with no spaces is cut
        // every 3 characters.
        assertEquals("aaaa |bbbb |cccc |dddd |eeee |ffff |gggg",
            TextWrapper.insertBreaks("aaaa bbbb cccc dddd eeee ffff gggg", 6, "|"));
        assertEquals("abc|def|ghi|j", TextWrapper.insertBreaks("abcdefghij", 3, "|"));
    }

    @Test
    public void stringCaseChangesTheFirstLetter() {
        assertEquals("Nome", StringCase.capitalize("nome"));
        assertEquals("nome", StringCase.uncapitalize("Nome"));
    }

    @Test
    public void regexMatcherMatchesFindsSplitsAndReplaces() {
        RegexMatcher select = new RegexMatcher("SELECT\\s+(.*)\\s+FROM", 1);
        assertTrue(select.contains("select a, b from t"));
        assertEquals("a, b", select.group(1));
        // matches needs the whole input, so the trailing "where x" makes it fail.
        assertFalse(select.matches("select a from t where x"));
        assertFalse(new RegexMatcher("SELECT").contains("select"));

        assertEquals(Arrays.asList("a", "b", "c"), new RegexMatcher(",\\s*").split("a, b,c"));
        // A limit of 1 replaces only the first <id> and returns a String for the next
        // replaceFirst.
        assertEquals("x-y-<id>", new RegexMatcher("<id>").replaceLimited("<id>-<id>-<id>", "x", 1).replaceFirst("<id>", "y"));
        // A limit of -1 replaces every match, with $1 and $2 referring to groups.
        assertEquals("1;2 3;4", new RegexMatcher("(\\d) (\\d)").replaceLimited("1 2 3 4", "$1;$2", -1));
    }

    @Test
    public void chainedWriterBindsKeysInItsText() {
        ChainedWriter writer = new ChainedWriter("Olá NOME, NOME");
        // Every occurrence of the key is replaced.
        writer.bindString("NOME", "Ana");
        assertEquals("Olá Ana, Ana", writer.toString());

        writer.reset();
        assertEquals("", writer.toString());
    }

    @Test
    public void placeholderTemplateFillsNamedSlots() {
        PlaceholderTemplate template = new PlaceholderTemplate();
        template.append("Caro ${name}, ${unknown}<input ${#valor}>");
        template.bindString("name", "Rui");
        template.bindString("valor", "7");
        // An unbound ${unknown} stays as written, and ${#valor} becomes value="7".
        assertEquals("Caro Rui, ${unknown}<input value=\"7\">", template.getContent());

        PlaceholderTemplate strict = new PlaceholderTemplate();
        strict.append("a${x}b");
        strict.bindString("y", "1");
        // With auto-flush off, the unbound ${x} is removed instead of kept.
        strict.setAutoFlush(false);
        assertEquals("ab", strict.getContent());

        PlaceholderTemplate unclosed = new PlaceholderTemplate();
        unclosed.append("Total: ${valor} e ${resto");
        unclosed.bindString("valor", "7");
        // An unclosed ${resto is copied literally.
        assertEquals("Total: 7 e ${resto", unclosed.getContent());
    }

    @Test
    public void textBufferTakesBytesAsLatin1AndRepeats() {
        TextBuffer buffer = new TextBuffer();
        // Bytes are read as ISO-8859-1, so 0xE1 is á.
        buffer.append(new byte[] {'o', 'l', (byte) 0xE1});
        buffer.append('-', 3).append(12L);
        assertEquals("olá---12", buffer.getBody());
        // getBody is expected to leave the buffer empty.
        assertEquals(0, buffer.length());
    }
}
