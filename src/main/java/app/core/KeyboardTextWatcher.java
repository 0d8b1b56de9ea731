/*
 * Sends each text change in the game's input dialog to the JS core as an "onKeyboardInput" message
 * whose JSON "value" is the dialog's current text, but only while the host's keyboard state is
 * active.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardTextWatcher implements TextWatcher {
    public final GameHost host;

    public KeyboardTextWatcher(GameHost host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (GameHost.getKeyboardState(host).isActive() == false) {
            return;
        }

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("value", GameHost.getInputDialog(host).editText.getText());
        } catch (JSONException e) {
            AppBrandLogger.stacktrace(Log.ERROR, "TTAppbrandGameActivity", e.getStackTrace());
        }

        AppRuntime.getInstance().getJsBridge().sendMsgToJsCore("onKeyboardInput", jsonObj.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
