/*
 * A ChainNode that writes one slice of the caller's buffer into a ByteSink.
 */
package app.core;

/** Writes the bytes from start up to origEnd. */
public final class ScopedNode extends ChainNode {
    public final int start;
    public final int origEnd;

    public ScopedNode(ChainNode parent, int start, int origEnd) {
        super(parent);
        this.start = start;
        this.origEnd = origEnd;
    }

    @Override
    public void writeTo(ByteSink base, byte[] buffer) {
        // origEnd is exclusive: start 4 and origEnd 10 give length 6, bytes 4 to 9.
        base.write(buffer, start, origEnd - start);
    }
}
