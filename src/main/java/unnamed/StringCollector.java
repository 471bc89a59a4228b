package unnamed;

/**
 * Resolver that keeps every line it is given; toString gives the collected text.
 */
public final class StringCollector implements StringResolver {

    private final StringBuffer text = new StringBuffer();

    @Override
    public String resolve(String line) {
        // Every line ends with the separator, the last one too.
        text.append(line).append(Constants2.LINE_SEPARATOR);
        // The line goes back unchanged, so the collector can sit in a chain of resolvers.
        return line;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
