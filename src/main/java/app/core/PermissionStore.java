/*
 * An empty interface, the type PermissionDepend.getPermissionStore returns.
 */
package app.core;

public interface PermissionStore {
}
