package app.core;

/** A value made by create from the first call's arguments, then kept. */
public abstract class ArgsInvoker<T> {
    private T value;

    public abstract T create(Object... p);

    public synchronized T get(Object... p) {
        if (value == null) {
            value = create(p);
        }
        return value;
    }
}
