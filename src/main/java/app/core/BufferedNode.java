/*
 * A chain node that copies one slice of the shared buffer to the sink; bufferTarget is the slice's
 * start offset and size its length.
 */
package app.core;

/** Writes size bytes from bufferTarget. */
public final class BufferedNode extends ChainNode {
    public final int size;
    public final int bufferTarget;

    public BufferedNode(ChainNode parent, int size, int bufferTarget) {
        super(parent);
        this.size = size;
        this.bufferTarget = bufferTarget;
    }

    @Override
    public void writeTo(ByteSink base, byte[] buffer) {
        base.write(buffer, bufferTarget, size);
    }
}
