/*
 * An empty interface; it names a type and declares no members.
 */
package app.core;

public interface PermissionDialogListener {
}
