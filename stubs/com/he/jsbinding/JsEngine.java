// Stand-in for the Helium JS engine's engine choice.
package com.he.jsbinding;

public final class JsEngine {
    public enum Type { V8, JSC }

    public static Type type = Type.V8;
}
