/*
 * Finds the views of the enrolled autopay card once, when it is bound. Unlike the checking
 * bindings, it never tests a lookup for null, so an id missing from the layout leaves a null field
 * or a Row that wraps null. Each title/subtitle row is kept as its own Row so that lookups can
 * stay inside it.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the enrolled-autopay card: status badge, address, account, the four title/subtitle
 * rows, the next-payment line and the options icon.
 */
public final class LayoutAutopayEnrolledBinding {

    /**
     * One title/subtitle row; every row reuses the ids tvTitle and tvSubtitle.
     */
    public static final class Row {
        /**
         * Searching from this row root instead of the card root matters because findViewById
         * returns the first match, and every row reuses the same child ids.
         */
        private final LinearLayout rootView;

        /**
         * Package-private, so Rows can only be made from within the databinding package.
         */
        Row(LinearLayout rootView) {
            this.rootView = rootView;
        }

        public LinearLayout getRoot() {
            return rootView;
        }
    }

    public final View rootView;
    public final View layDirectDebitActive;
    public final TextView tvAddress;
    public final TextView tvAccount;
    public final Row layBankAccount;
    public final Row layPaymentDate;
    public final Row layPaymentAmount;
    public final Row layEnrolledDate;
    public final TextView tvPayment;
    public final TextView threeDots;

    private LayoutAutopayEnrolledBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the id is absent; the field then stays null, and the
        // first use throws.
        this.layDirectDebitActive = rootView.findViewById(R.id.layDirectDebitActive);
        this.tvAddress = rootView.findViewById(R.id.tvAddress);
        this.tvAccount = rootView.findViewById(R.id.tvAccount);
        // The Row is created even when the lookup returns null, in which case getRoot hands back
        // null.
        this.layBankAccount = new Row(rootView.findViewById(R.id.layBankAccount));
        this.layPaymentDate = new Row(rootView.findViewById(R.id.layPaymentDate));
        this.layPaymentAmount = new Row(rootView.findViewById(R.id.layPaymentAmount));
        this.layEnrolledDate = new Row(rootView.findViewById(R.id.layEnrolledDate));
        this.tvPayment = rootView.findViewById(R.id.tvPayment);
        this.threeDots = rootView.findViewById(R.id.threeDots);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Does no checks; all the lookups happen in the constructor.
     */
    public static LayoutAutopayEnrolledBinding bind(View rootView) {
        return new LayoutAutopayEnrolledBinding(rootView);
    }
}
