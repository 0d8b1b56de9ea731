// Stand-in for the Helium JS engine's context.
package com.he.jsbinding;

public interface JsContext {
    interface ScopeCallback {
        void run(JsScopedContext scope);
    }
}
