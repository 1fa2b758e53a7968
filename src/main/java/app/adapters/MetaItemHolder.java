/*
 * Holds one button bar binding in a mutable public field.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import buttons.ButtonBarBinding;

public final class MetaItemHolder extends k3_2 {

    public ButtonBarBinding item;
}
