/*
 * Finishes the new-message flow once the send completes. onItemsCleared shows a success screen and
 * then leaves the fragment, while onItemsLoaded does nothing.
 */
package app.message;

import android.os.Bundle;

import app.cache.sync.LabelHelper;
import app.callbacks2.Refreshable;
import app.efficiency.report.CampaignMapper;
import app.success.SuccessFragment;
import app.success.SuccessInfoBuilder;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.ArrayList;
import java.util.HashSet;

import password.ItemsListener;

public final class ResultListener implements ItemsListener {
    public final NewMessageFragment fragment;

    public ResultListener(NewMessageFragment newMessageFragment) {
        this.fragment = newMessageFragment;
    }

    @Override
    public final void onItemsCleared(ArrayList arrayList) {
        int screenId = NewMessageFragment.SCREEN_ID;
        NewMessageFragment newMessageFragment = this.fragment;
        // The success screen is built only while the fragment has a context. goBack runs in either
        // case, so a detached fragment still navigates back, just without feedback.
        if (newMessageFragment.getContext() != null) {
            // The bundle carries the localized success status, a fixed confirmation text and the
            // localized will-get-back message. It is shown in the child fragment manager with no
            // refresh callback.
            SuccessInfoBuilder successInfoBuilder = new SuccessInfoBuilder();
            successInfoBuilder.transactionStatusLabel = newMessageFragment.getLocalizedString(R.string.ML_Msg_Sucess);
            successInfoBuilder.setTransactionId("Confirmation#: 0000888");
            HashSet set = LabelHelper.mlPasswordKeys;
            successInfoBuilder.setTransactionMessage(LabelHelper.getResourceLabel(R.string.ML_MESSAGE_RECEIVED_WILL_GET_BACK));
            Bundle bundle = successInfoBuilder.toBundle();
            String title = SuccessFragment.autoPayTitle;
            CampaignMapper.showSuccessScreen(newMessageFragment.getChildFragmentManager(), bundle, (Refreshable) null);
        }
        newMessageFragment.goBack();
    }

    @Override
    public final void onItemsLoaded(ArrayList arrayList) {
    }
}
