/*
 * An empty interface; it declares no members, only its type.
 */
package app.core;

public interface MiniAppComponent {
}
