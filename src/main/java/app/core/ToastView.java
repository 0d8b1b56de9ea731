/*
 * The type that UiDepend.createToastView returns; it declares no members.
 */
package app.core;

public interface ToastView {
}
