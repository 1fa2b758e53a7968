/*
 * Captures an attachment module, a form field, its input controller, a dialog helper and a change
 * listener at construction, then on each option selection forwards the chosen option with those
 * same values to GarvaVioAttachmentModule.applyAttachments.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import app.chooser.ActionInterface;
import app.chooser.OptionItem;
import app.dynamicform.FormDialogHelper;
import app.form.GarvaVioField;
import app.input.InputFieldController;

public final class DispatchListener implements ActionInterface {

    public final GarvaVioAttachmentModule owner;
    public final GarvaVioField item;
    public final InputFieldController listener;
    public final FormDialogHelper callback;
    public final ResponseChangeListener context;
    public DispatchListener(GarvaVioAttachmentModule owner, GarvaVioField item, InputFieldController listener,
                            FormDialogHelper callback, ResponseChangeListener context) {
        this.owner = owner;
        this.item = item;
        this.listener = listener;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onItemSelected(OptionItem option) {
        // The single selected option is wrapped in a one-element array and passed through k3_2.m
        // before the call.
        GarvaVioAttachmentModule.applyAttachments(owner, k3_2.m(new OptionItem[]{option}), item, listener, callback, context);
    }
}
