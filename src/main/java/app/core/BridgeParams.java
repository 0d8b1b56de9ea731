/*
 * Wraps a key-value map of bridge arguments. The Builder collects puts, with a repeated key
 * keeping the last value, and build gives each result its own copy, so later puts do not alter
 * params already built.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class BridgeParams {
    public final Map<String, Object> values;

    public BridgeParams(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public static Builder create() {
            return new Builder();
        }

        public Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public BridgeParams build() {
            return new BridgeParams(new HashMap<>(values));
        }
    }
}
