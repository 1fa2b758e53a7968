package login.help;

import app.cache.sync.UtilityDataProvider;
import app.registration.RegistrationField;
import app.ui.BaseFragment;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.data.database.entities.GetUtilityData;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;

import registration.ValueTask;

/**
 * Holds a fragment and an index, both fixed at construction.
 */
public final class IndexedValueTask implements ValueTask {
	public final BaseFragment owner;
	public final int index;

	public IndexedValueTask(BaseFragment owner, int index) {
		this.index = index;
		this.owner = owner;
	}

	/**
	 * The terms link opens the terms page; otherwise the chosen channel becomes the field's answer.
	 * The phone channel counts only once its terms box is ticked.
	 */
	@Override
	public void onEmailOrPhoneNumberSelected(RegistrationField registrationData, int type, boolean isCheckChanged, boolean isStatusField) {
		if (isStatusField) {
			GetUtilityData utilityData = UtilityDataProvider.INSTANCE.getUtilityData();
			String url = utilityData != null ? utilityData.getTermsAndCondition() : "";
			SCMBrowserActivity.openBrowser(owner.requireActivity(), url, owner.getLocalizedString(R.string.ML_CONNECTME_Lbl_Terms));
			return;
		}
		registrationData.saveResponse("", type == 1 && !isCheckChanged ? "" : String.valueOf(type));
	}
}
