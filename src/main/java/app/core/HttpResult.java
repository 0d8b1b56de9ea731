package app.core;

/**
 * A response body as read in full; bytes, body and buffer name the same bytes, which are null when
 * the request failed.
 */
public class HttpResult {
    public final byte[] bytes;
    public final byte[] body;
    public final byte[] buffer;

    public HttpResult(byte[] bytes) {
        this.bytes = bytes;
        this.body = bytes;
        this.buffer = bytes;
    }

    public byte[] body() {
        return body;
    }

    /** The body was read in full when it came, so nothing stays open to free. */
    public void release() {
    }
}
