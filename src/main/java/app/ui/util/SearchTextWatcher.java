/*
 * Reacts to each text change in a field. It hides both text views when the text is empty and shows
 * them otherwise. It then rebuilds the hint list with PasswordValidator.createHints, stores it in
 * the adapter and refreshes the adapter. Last, it passes the validator's verdict, the text and the
 * second view to AppUtils.updatePasswordStrength. The before and after callbacks do nothing.
 */
package app.ui.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.ArrayList;

import password.PasswordHintAdapter;
import password.PasswordValidator;

public final class SearchTextWatcher implements TextWatcher {
    public final TextView first;
    public final TextView second;
    public final PasswordHintAdapter adapter;
    public final PasswordValidator completer;

    public SearchTextWatcher(TextView first, TextView second, PasswordHintAdapter adapter, PasswordValidator completer) {
        this.first = first;
        this.second = second;
        this.adapter = adapter;
        this.completer = completer;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Integer num;
        if (charSequence != null) {
            num = Integer.valueOf(charSequence.length());
        } else {
            num = null;
        }
        TextView textView = this.second;
        TextView textView2 = this.first;
        // A null sequence gives a null length, which is handled like non-empty text, so the views
        // are shown.
        if (num != null && num.intValue() == 0) {
            if (textView2 != null) {
                UiExtensionsKt.hide(textView2);
            }
            if (textView != null) {
                UiExtensionsKt.hide(textView);
            }
        } else {
            if (textView2 != null) {
                UiExtensionsKt.show(textView2);
            }
            if (textView != null) {
                UiExtensionsKt.show(textView);
            }
        }
        // String.valueOf turns a null sequence into the text null, and that text is what the hints
        // and the validity check then receive.
        String valueOf = String.valueOf(charSequence);
        // These getClass calls throw a NullPointerException when completer or adapter is null;
        // createHints itself is called statically.
        this.completer.getClass();
        ArrayList createHints = PasswordValidator.createHints(valueOf);

        this.adapter.getClass();
        PasswordHintAdapter passwordHintAdapter = this.adapter;
        passwordHintAdapter.hints = createHints;
        adapter.notifyDataSetChanged();

        AppUtils.updatePasswordStrength(this.completer.isValid(String.valueOf(charSequence)), String.valueOf(charSequence), second);

    }
}
