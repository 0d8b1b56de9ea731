/*
 * Holds one bridge call: a process name, a function name, its parameters, and callback parameters
 * that the shorter constructor sets to null.
 */
package app.core;

public class BridgeMessage {
    public final String process;
    public final String function;
    public final BridgeParams params;
    public final BridgeParams callbackParams;

    public BridgeMessage(String process, String function, BridgeParams params, BridgeParams callbackParams) {
        this.process = process;
        this.function = function;
        this.params = params;
        this.callbackParams = callbackParams;
    }

    public BridgeMessage(String process, String function, BridgeParams params) {
        this(process, function, params, null);
    }
}
