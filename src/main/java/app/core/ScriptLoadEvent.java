/*
 * An immutable pair of script name and timestamp, set once by the constructor and readable as
 * fields or through getters.
 */
package app.core;

public class ScriptLoadEvent {
    public final String scriptName;
    public final long timestamp;

    public ScriptLoadEvent(String scriptName, long timestamp) {
        this.scriptName = scriptName;
        this.timestamp = timestamp;
    }

    public String getScriptName() {
        return scriptName;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
