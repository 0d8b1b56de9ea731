/*
 * Links nodes into a chain in which each node keeps its parent. ROOT is a scoped node with no
 * parent. withScope and withBuffer create child nodes that point back to the node they were called
 * on, and subclasses supply writeTo.
 */
package app.core;

public abstract class ChainNode {
    /** The parent node; null for the root node. */
    public final ChainNode parent;

    public ChainNode(ChainNode parent) {
        this.parent = parent;
    }

    public abstract void writeTo(ByteSink base, byte[] buffer);

    /** The default, root node. */
    public static final ChainNode ROOT = new ScopedNode(null, 0, 0);

    public final ChainNode withScope(int start, int origEnd) {
        return new ScopedNode(this, start, origEnd);
    }

    public final ChainNode withBuffer(int size, int bufferTarget) {
        return new BufferedNode(this, size, bufferTarget);
    }

    public final ChainNode getParent() {
        return parent;
    }
}
