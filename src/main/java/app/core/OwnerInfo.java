/*
 * An empty class; it declares nothing beyond its own type name.
 */
package app.core;

public class OwnerInfo {
}
