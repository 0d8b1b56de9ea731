/*
 * A marker interface with no methods, returned by ChooserDepend.createChooserView.
 */
package app.core;

public interface ChooserView {
}
