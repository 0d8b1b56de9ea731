package app.core;

import kotlin.jvm.functions.Function1;

/** A one-argument function. */
public interface nx3 extends Function1<Object, Object> {
}
