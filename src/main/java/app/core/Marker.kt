package app.core

/** Marker interface carrying a result type parameter. */
public interface Marker<out R>
