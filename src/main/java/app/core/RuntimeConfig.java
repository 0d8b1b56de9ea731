/*
 * An empty class; no fields, constructors or methods are declared.
 */
package app.core;

public class RuntimeConfig {
}
