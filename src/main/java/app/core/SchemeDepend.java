/*
 * A single method that maps one schema string to another.
 */
package app.core;

public interface SchemeDepend {
    String rewriteSchema(String schema);
}
