/*
 * A marker interface with no methods, returned by DocumentDepend.openDocument.
 */
package app.core;

public interface DocumentViewer {
}
