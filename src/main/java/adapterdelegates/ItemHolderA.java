/*
 * A k3_2 subclass with one public field that holds an InviteUserBinding.
 */
package adapterdelegates;

import com.google.android.gms.internal.measurement.k3_2;

public final class ItemHolderA extends k3_2 {
    public app.databinding.InviteUserBinding model;
}
