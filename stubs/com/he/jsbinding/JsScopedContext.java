// Stand-in for a Helium JS engine scope: objects and a global, no script interpreter.
package com.he.jsbinding;

import android.util.Log;

public class JsScopedContext implements JsContext {
    private final JsObject global = new JsObject();

    public JsObject createObject() {
        return new JsObject();
    }

    public JsObject global() {
        return global;
    }

    public Object eval(String code, String name) {
        Log.d("JsScopedContext", "eval " + name + ": " + code);
        return null;
    }
}
