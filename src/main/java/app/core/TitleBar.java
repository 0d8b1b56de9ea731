/*
 * Groups the title bar types; its Style class declares no members.
 */
package app.core;

public interface TitleBar {
    class Style {
    }
}
