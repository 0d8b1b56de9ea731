package app.core;

import android.widget.EditText;

/** The game's text input; editText holds what the player types. */
public class InputDialog {
    public final EditText editText;

    public InputDialog(EditText editText) {
        this.editText = editText;
    }
}
