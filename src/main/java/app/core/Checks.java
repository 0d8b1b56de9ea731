/*
 * Lets Java code run Kotlin's own null checks, so failures carry Kotlin's messages.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/** Null checks with Kotlin's messages. */
public final class Checks {
    public static void checkParameterNotNull(Object value, String name) {
        // Throws a NullPointerException naming the parameter when value is null.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
