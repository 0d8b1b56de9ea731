package app.core

/** The collection a PageSlot is entered in; PageSlot only holds it. */
interface Element<T>
