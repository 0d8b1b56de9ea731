package app.core;

import kotlin.jvm.functions.Function0;

/** Creates a lazy value on first use. */
public interface LazyInitializer extends Function0<Object> {
}
