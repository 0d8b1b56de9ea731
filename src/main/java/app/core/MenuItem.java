/*
 * An empty class, the element type that MenuDepend.filterMenuItems filters.
 */
package app.core;

public class MenuItem {
}
