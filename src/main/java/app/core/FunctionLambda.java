package app.core;

import kotlin.jvm.internal.Lambda;

/** A function object of the given arity, in the form Kotlin compiles lambdas to. */
public abstract class FunctionLambda extends Lambda<Object> {
    public FunctionLambda(int arity) {
        super(arity);
    }
}
