package app.core;

public class Sanitizer {
    public final String transform(String source) {
        throw null;
    }
}
