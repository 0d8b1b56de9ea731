/*
 * An interface whose only member is the empty nested class Style.
 */
package app.core;

public interface MoreMenu {
    class Style {
    }
}
