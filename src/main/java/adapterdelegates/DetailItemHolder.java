/*
 * A final k3_2 subclass with two public fields, a container view and a title text view, left
 * unset.
 */
package adapterdelegates;

import android.view.View;

import com.google.android.gms.internal.measurement.k3_2;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class DetailItemHolder extends k3_2 {
    public View container;
    public SCMTextView titleView;
}
