/*
 * Hands out a location provider, whose nested type declares no members.
 */
package app.core;

public interface LocationDepend {
    interface Provider {
    }

    Provider getLocationProvider();
}
