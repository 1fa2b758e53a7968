/*
 * Reacts to a radio group switching between radioMobile and radioEmail, with mode deciding which
 * fragment type owner is cast to. Mode 0 swaps the visible email and mobile inputs of a
 * LoginHelpFragment3. Mode 1 redraws a RegistrationFragment's current step, and any other mode
 * refreshes an AddServiceAddressFragment's items. Each branch first records the choice in a
 * boolean flag on the fragment.
 */
package login.help;

import android.widget.RadioGroup;

import com.pelnelio.intellismart.mgvcl.R;

import account.paperless.AddServiceAddressFragment;

import app.input.FontIconTextInputLayout;

import app.input.InputFieldController;

import app.registration3.RegistrationFragment;

import app.ui.BaseFragment;

import app.ui.util.UiExtensionsKt;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
	public final BaseFragment owner;
	public final int mode;

	public RadioChangeListener(BaseFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The owner's class must match the mode, or the cast throws ClassCastException.
		switch (mode) {
			case 0:
				// Mobile hides the email layout and shows the mobile one. A controller or layout
				// that is null is skipped.
				if (checkedId == R.id.radioMobile) {
					((LoginHelpFragment3) owner).useMobile = true;
					InputFieldController controller = ((LoginHelpFragment3) owner).emailField;
					if (controller != null) {
						FontIconTextInputLayout layout = controller.inputLayout;
						if (layout != null) {
							UiExtensionsKt.hide(layout);
						}
					}
					controller = ((LoginHelpFragment3) owner).mobileField;
					if (controller != null) {
						FontIconTextInputLayout layout = controller.inputLayout;
						if (layout != null) {
							UiExtensionsKt.show(layout);
						}
					}
				} else if (checkedId == R.id.radioEmail) {
					((LoginHelpFragment3) owner).useMobile = false;
					InputFieldController controller = ((LoginHelpFragment3) owner).emailField;
					if (controller != null) {
						FontIconTextInputLayout layout = controller.inputLayout;
						if (layout != null) {
							UiExtensionsKt.show(layout);
						}
					}
					controller = ((LoginHelpFragment3) owner).mobileField;
					if (controller != null) {
						FontIconTextInputLayout layout = controller.inputLayout;
						if (layout != null) {
							UiExtensionsKt.hide(layout);
						}
					}
				}
				break;
			// Mobile sets showOptionalFields true and email sets it false; both then call
			// showCurrentStep(false).
			case 1:
				if (checkedId == R.id.radioMobile) {
					((RegistrationFragment) owner).showOptionalFields = true;
					((RegistrationFragment) owner).showCurrentStep(false);
				} else if (checkedId == R.id.radioEmail) {
					((RegistrationFragment) owner).showOptionalFields = false;
					((RegistrationFragment) owner).showCurrentStep(false);
				}
				break;
			// In every mode, a checked ID other than these two leaves the state unchanged.
			default:
				if (checkedId == R.id.radioMobile) {
					((AddServiceAddressFragment) owner).isMobileSelected = true;
					((AddServiceAddressFragment) owner).refreshAdapterItems();
				} else if (checkedId == R.id.radioEmail) {
					((AddServiceAddressFragment) owner).isMobileSelected = false;
					((AddServiceAddressFragment) owner).refreshAdapterItems();
				}
				break;
		}
	}
}
