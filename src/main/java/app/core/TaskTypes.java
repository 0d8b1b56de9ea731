/*
 * Kinds of timed task as held in TimedTask.type; DEFAULT is the only kind.
 */
package app.core;

public enum TaskTypes {
    DEFAULT
}
