package app.layout;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Built by AddressViewHolder from the views it looked up; the row views are read through
 * ServiceAccountCellBinding from the row root (the unattached item view above container).
 */
public final class ItemServiceAccountBinding extends ServiceAccountCellBinding {
    public ItemServiceAccountBinding(LinearLayout container, IconTextView icMore, SCMTextView lblRole,
            SCMTextView rbAccountDetail, LinearLayout setActive, SCMTextView tvAccountAddress,
            SCMTextView tvAccountHolder, SCMTextView tvAccountNumber, SCMTextView tvConsumerCategory,
            SCMTextView tvDefault, SCMTextView tvHeaderAccountNumber, SCMTextView tvInstallation,
            SCMTextView tvMailingAddress, SCMTextView tvMailingAddressTitle, SCMTextView tvMeterNumber,
            SCMTextView tvMeterType, SCMTextView tvNamePlate, SCMTextView tvPaperlessBillingStatus,
            SCMTextView tvPaperlessBillingTitle, SCMTextView tvPrimaryEmail, SCMTextView tvPrimaryPhone,
            SCMTextView tvRole, SCMTextView tvRoleName, SCMTextView tvRoleTitle, SCMTextView tvSanctionLoad,
            SCMTextView tvSwitchAccount, SCMTextView tvTitle) {
        super(container.getRootView());
    }
}
