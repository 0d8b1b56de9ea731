package app.core;

/** The game screen's keyboard state and text input dialog. */
public class GameHost {
    public final KeyboardState keyboardState = new KeyboardState();
    public InputDialog inputDialog;

    public static KeyboardState getKeyboardState(GameHost host) {
        return host.keyboardState;
    }

    public static InputDialog getInputDialog(GameHost host) {
        return host.inputDialog;
    }
}
