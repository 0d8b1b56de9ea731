/*
 * A mutable flag for whether the keyboard is active, read through isActive.
 */
package app.core;

public class KeyboardState {
    public boolean active;

    public boolean isActive() {
        return active;
    }
}
