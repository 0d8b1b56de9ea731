package app.core;

public class Sanitizer {
    /** The text without its control characters. */
    public final String transform(String source) {
        return source.replaceAll("\\p{Cntrl}", "");
    }
}
