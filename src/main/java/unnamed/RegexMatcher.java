package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression with the calls the project makes on it, over java.util.regex.
 * Flags: 1 ignores case. After {@link #contains} or {@link #matches}, {@link #group} reads the match.
 */
public final class RegexMatcher {

    public static final int CASE_INSENSITIVE = 1;

    public String pattern;

    private final Pattern compiled;

    /**
     * The matcher of the last matches or contains call, read by group; when threads share one
     * instance, their calls overwrite it.
     */
    private Matcher last;

    public RegexMatcher(String pattern) {
        this(pattern, 0);
    }

    public RegexMatcher(String pattern, int flags) {
        this.pattern = pattern;
        // Only flag bit 1 is read; any other bits are ignored.
        this.compiled = Pattern.compile(pattern, (flags & CASE_INSENSITIVE) != 0 ? Pattern.CASE_INSENSITIVE : 0);
    }

    /** The whole text matches. */
    public boolean matches(String text) {
        last = compiled.matcher(text);
        return last.matches();
    }

    /** The pattern is found somewhere in the text. */
    public boolean contains(String text) {
        last = compiled.matcher(text);
        return last.find();
    }

    public String group(int n) {
        // Until matches or contains has run, last is null and this throws.
        return last.group(n);
    }

    public List split(String text) {
        // Pattern.split drops trailing empty strings.
        return Arrays.asList(compiled.split(text));
    }

    public String replaceFirst(String text, String replacement) {
        return compiled.matcher(text).replaceFirst(replacement);
    }

    /** Replaces the first limit matches; -1 replaces them all. */
    public String replaceLimited(String text, String replacement, int limit) {
        Matcher m = compiled.matcher(text);
        StringBuffer out = new StringBuffer();
        // A limit of 0 replaces nothing; any negative limit replaces every match.
        for (int n = 0; (limit < 0 || n < limit) && m.find(); n++) {
            // Matcher rules apply to replacement: $1 inserts a group and a backslash escapes.
            m.appendReplacement(out, replacement);
        }
        m.appendTail(out);
        return out.toString();
    }
}
