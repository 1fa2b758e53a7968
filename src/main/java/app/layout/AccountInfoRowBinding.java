package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Root and twenty-one views of one layout, kept in the order they were found: the transaction
 * detail screen (LinearLayout root) or the account info row (CardView root). The getters name the
 * views of the transaction detail screen.
 */
public final class AccountInfoRowBinding {
    public final ViewGroup root;
    public final View[] views;

    public AccountInfoRowBinding(ViewGroup root, View v1, View v2, View v3, View v4, View v5, View v6,
            View v7, View v8, View v9, View v10, View v11, View v12, View v13, View v14, View v15,
            View v16, View v17, View v18, View v19, View v20, View v21) {
        this.root = root;
        this.views = new View[] {v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15,
                v16, v17, v18, v19, v20, v21};
    }

    private TextView text(int position) {
        return (TextView) views[position - 1];
    }

    public TextView getChargeDateValue() {
        return text(2);
    }

    public TextView getConsumerName() {
        return text(11);
    }

    public TextView getDescription() {
        return text(12);
    }

    public TextView getPaymentChannel() {
        return text(13);
    }

    public TextView getPaymentMode() {
        return text(14);
    }

    public TextView getPaymentSource() {
        return text(15);
    }

    public TextView getDate() {
        return text(17);
    }

    public TextView getAmount() {
        return text(18);
    }

    public TextView getUtilityAccountNumber() {
        return text(19);
    }

    public TextView getStatus() {
        return text(20);
    }

    public TextView getTransactionId() {
        return text(21);
    }

    // Views of the account info row (myaccount_account_information_row), by the holder's order.

    /** The row's icon view (arrow_myaccount), which shows the utility's glyph. */
    public TextView getIvUtilityIcon() {
        return text(1);
    }

    public TextView getIvBillDelivery() {
        return text(3);
    }

    public View getIvDelete() {
        return views[3];
    }

    public View getLayCellHeader() {
        return views[4];
    }

    /** The row has no separate value view for the delivery destination; its label shows it. */
    public TextView getTvDeliveryDestination() {
        return text(8);
    }

    public CompoundButton getRbUpdateAccount() {
        return (CompoundButton) views[8];
    }

    public TextView getTvAddress1() {
        return text(11);
    }

    public TextView getTvAddress2() {
        return text(12);
    }

    public TextView getTvBillDeliveryMethod() {
        return text(13);
    }

    public TextView getTvCuid() {
        return text(14);
    }

    public TextView getTvConcessionStatus() {
        return text(15);
    }

    public TextView getTvCustomerName() {
        return text(16);
    }

    public TextView getTvStatusDate() {
        return text(18);
    }

    public TextView getTvUtilityType() {
        return text(19);
    }

    public TextView getTvViewContractDetails() {
        return text(20);
    }

    public TextView getTvViewPlan() {
        return text(21);
    }
}
