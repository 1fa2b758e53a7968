/*
 * Listener handed to a LoginActivity that either starts a login from the form or logs a loaded
 * list, depending on the mode given at construction. When items are cleared, it reads the username
 * and password fields through the activity's input controllers, falls back to the constructor
 * username, and passes both to validateAndLogin. Mode 0 also falls back to a stored password,
 * while every other mode takes the password field as it is.
 */
package app.login;

import android.util.Log;

import app.config3.PreferenceHelper;
import app.input.InputFieldController;
import app.ui.util.UiExtensionsKt;

import com.pelnelio.scm.module.login.view.LoginActivity;

import java.util.ArrayList;

import password.ItemsListener;

public final class LoginCallback implements ItemsListener {
    public final int mode;
    public final LoginActivity activity;
    public final String username;

    @Override
    public final void onItemsLoaded(ArrayList arrayList) {
        // Mode 0 ignores loaded items; any other mode logs the list's text under the tag "Error".
        switch (this.mode) {
            case 0:
                break;
            default:
                Log.e("Error", arrayList.toString());
                break;
        }
    }

    @Override
    public final void onItemsCleared(ArrayList arrayList) {
        String username = this.username;
        LoginActivity loginActivity = this.activity;
        switch (this.mode) {
            case 0: {
                InputFieldController mInputFieldController = loginActivity.usernameValidator;
                // With no controller the text tested is the string "null"; when the field text
                // fails isValidText, the constructor username is kept.
                if (UiExtensionsKt.isValidText(String.valueOf(mInputFieldController != null ? mInputFieldController.mEditText.getText() : null))) {
                    InputFieldController mInputFieldController2 = loginActivity.usernameValidator;
                    username = String.valueOf(mInputFieldController2 != null ? mInputFieldController2.mEditText.getText() : null);
                }
                InputFieldController mInputFieldController3 = loginActivity.passwordValidator;
                String password;
                if (UiExtensionsKt.isValidText(String.valueOf(mInputFieldController3 != null ? mInputFieldController3.mEditText.getText() : null))) {
                    InputFieldController mInputFieldController4 = loginActivity.passwordValidator;
                    password = String.valueOf(mInputFieldController4 != null ? mInputFieldController4.mEditText.getText() : null);
                } else {
                    // Fall back to the stored password when the field is empty.
                    password = PreferenceHelper.getSecurePreference("password", "");
                }
                loginActivity.validateAndLogin(username, password);
                return;
            }
            default: {
                InputFieldController mInputFieldController = loginActivity.usernameValidator;
                if (UiExtensionsKt.isValidText(String.valueOf(mInputFieldController != null ? mInputFieldController.mEditText.getText() : null))) {
                    InputFieldController mInputFieldController2 = loginActivity.usernameValidator;
                    username = String.valueOf(mInputFieldController2 != null ? mInputFieldController2.mEditText.getText() : null);
                }
                InputFieldController mInputFieldController3 = loginActivity.passwordValidator;
                // Unlike mode 0 there is no stored fallback here, so a missing controller sends
                // the string "null" as the password.
                loginActivity.validateAndLogin(username, String.valueOf(mInputFieldController3 != null ? mInputFieldController3.mEditText.getText() : null));
                return;
            }
        }
    }

    /**
     * Mode 0 selects the stored-password fallback; any other value selects the plain field path.
     */
    public LoginCallback(LoginActivity loginActivity, String str, int mode) {
        this.mode = mode;
        this.activity = loginActivity;
        this.username = str;
    }
}
