package app.core;

/** The mini-app runtime's open API constants. */
public final class OpenApi {
    private static final OpenApi INST = new OpenApi();

    public static OpenApi getInst() {
        return INST;
    }
}
