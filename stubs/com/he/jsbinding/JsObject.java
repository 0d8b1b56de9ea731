// Stand-in for a Helium JS engine object: a map of properties.
package com.he.jsbinding;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsObject {
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public void set(String name, Object value) {
        properties.put(name, value);
    }
}
