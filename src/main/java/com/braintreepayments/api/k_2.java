package com.braintreepayments.api;

import android.util.Log;
import android.widget.TextView;
import app.model.StringTriple;
import org.json.JSONObject;

/**
 * The app's debug log: h writes at debug, i at error and m at info level; o reads GetId credentials.
 */
public final class k_2 {
    private k_2() {
    }

    public static void h(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void m(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * The pre-login credentials of a GetId answer: TokenKey in body, TokenId in first and the
     * EncryptionKey in footer.
     */
    public static StringTriple o(JSONObject json) {
        StringTriple triple = new StringTriple();
        triple.body = json.optString("TokenKey");
        triple.first = json.optString("TokenId");
        triple.footer = json.optString("EncryptionKey");
        return triple;
    }

    /** What q draws: a toolbar button's text, tint and spoken label. */
    public interface Drawn {
        String drawnText();

        int drawnTint();

        String drawnLabel();
    }

    /** Draws a toolbar action into its text view: text, tint and spoken label; no action leaves it. */
    public static void q(TextView view, Drawn action) {
        if (action == null) {
            return;
        }
        view.setText(action.drawnText());
        view.setTextColor(action.drawnTint());
        view.setContentDescription(action.drawnLabel());
    }
}
