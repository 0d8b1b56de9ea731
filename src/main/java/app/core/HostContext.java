/*
 * A class with no members, usable only as a named type or instance.
 */
package app.core;

public class HostContext {
}
