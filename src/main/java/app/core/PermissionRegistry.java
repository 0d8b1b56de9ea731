/*
 * An interface whose only member is the empty nested class Permission.
 */
package app.core;

public interface PermissionRegistry {
    class Permission {
    }
}
