/*
 * Base for plugins; each keeps the HostContext it was built with.
 */
package app.core;

public abstract class ContextPlugin {
    public final HostContext hostContext;

    public ContextPlugin(HostContext hostContext) {
        this.hostContext = hostContext;
    }
}
