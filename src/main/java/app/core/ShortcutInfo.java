package app.core;

/**
 * An empty class, the description ShortcutDepend.addShortcut takes.
 */
public class ShortcutInfo {
}
