package com.braintreepayments.api;

import android.util.Log;
import android.widget.TextView;
import app.model.StringTriple;
import org.json.JSONArray;
import org.json.JSONObject;
import app.billing.BillHistoryRecord;
import app.billing.Schedule;
import java.util.ArrayList;

/**
 * The app's debug log: h writes at debug, i at error and m at info level; o reads GetId credentials.
 */
public final class k_2 {
    private k_2() {
    }

    public static void h(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void m(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * The pre-login credentials of a GetId answer: TokenKey in body, TokenId in first and the
     * EncryptionKey in footer.
     */
    public static StringTriple o(JSONObject json) {
        StringTriple triple = new StringTriple();
        triple.body = json.optString("TokenKey");
        triple.first = json.optString("TokenId");
        triple.footer = json.optString("EncryptionKey");
        return triple;
    }

    /**
     * The billing history of a GetBillingHistoryList answer: the bills (BillingHistory rows) in
     * entries and the payments (PaymentHistory rows) in summaries; a missing array gives an empty
     * list.
     */
    public static Schedule n(JSONObject json) {
        Schedule schedule = new Schedule();
        schedule.entries = new ArrayList<>();
        JSONArray bills = json.optJSONArray("BillingHistory");
        for (int i = 0; bills != null && i < bills.length(); i++) {
            JSONObject row = bills.optJSONObject(i);
            if (row == null) row = new JSONObject();
            BillHistoryRecord record = new BillHistoryRecord();
            record.setTransactionDate(row.optString("TransactionDate"));
            record.setAmount(row.optString("Amount"));
            record.setDueDate(row.optString("DueDate"));
            schedule.entries.add(record);
        }
        schedule.summaries = new ArrayList<>();
        JSONArray payments = json.optJSONArray("PaymentHistory");
        for (int i = 0; payments != null && i < payments.length(); i++) {
            JSONObject row = payments.optJSONObject(i);
            if (row == null) row = new JSONObject();
            BillHistoryRecord record = new BillHistoryRecord();
            record.setPaymentDate(row.optString("PaymentDate"));
            record.setTotalAmount(row.optString("TotalAmount"));
            record.setBalance(row.optString("Balance"));
            record.setStatus(row.optString("Status"));
            schedule.summaries.add(record);
        }
        return schedule;
    }

    /** What q draws: a toolbar button's text, tint and spoken label. */
    public interface Drawn {
        String drawnText();

        int drawnTint();

        String drawnLabel();
    }

    /** Draws a toolbar action into its text view: text, tint and spoken label; no action leaves it. */
    public static void q(TextView view, Drawn action) {
        if (action == null) {
            return;
        }
        view.setText(action.drawnText());
        view.setTextColor(action.drawnTint());
        view.setContentDescription(action.drawnLabel());
    }
}
