/*
 * A concrete ContextPlugin that only forwards its host context upward.
 */
package app.core;

public final class ContextModule extends ContextPlugin {
    public ContextModule(HostContext hostContext) {
        super(hostContext);
    }
}
