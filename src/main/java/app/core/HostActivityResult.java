/*
 * Declares no members; it serves only as a type that other code can name.
 */
package app.core;

public class HostActivityResult {
}
