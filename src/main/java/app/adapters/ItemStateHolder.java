/*
 * Holds one title row binding in a mutable public field.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import app.layout.TitleRowBinding;

public final class ItemStateHolder extends k3_2 {

    public TitleRowBinding item;
}
