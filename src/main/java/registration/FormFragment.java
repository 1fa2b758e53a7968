/*
 * Fragment holding a fragment manager, two input controllers and the security question delegate
 * that TabCountUpdater reads; its click handler is built with itself and code 14.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

import androidx.fragment.app.FragmentManager;
import app.input.InputFieldController;
import app.outage.click.ClickHandler;

public final class FormFragment extends k3_2 {

    public FragmentManager fragmentManager;
    public InputFieldController primaryAdapter, secondaryAdapter;
    public SecurityQuestionAdapterDelegate sectionHolder;


    public final ClickHandler clickHandler = new ClickHandler(this, 14);
}
