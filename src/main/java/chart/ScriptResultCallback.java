/*
 * Receives a WebView script result and casts it to String, keeping nothing.
 */
package chart;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object result) {
        String resultString = (String) result;
    }
}
