/*
 * On dismiss, records the security question parsed from its source data in the form fragment's
 * question id map, putting 1 only for an id not yet present.
 */
package registration;

import app.chooser.DismissCallback;
import app.ui.util.AppUtils;

public final class TabCountUpdater implements DismissCallback {
    public final SecurityQuestionModuleData sourceInfo;
    public final FormFragment owner;

    public TabCountUpdater(FormFragment owner, SecurityQuestionModuleData sourceInfo) {
        this.owner = owner;
        this.sourceInfo = sourceInfo;
    }

    @Override
    public void onDismiss() {
        // records the question id once
        if (owner.sectionHolder != null) {
            // Nothing happens while the fragment has no section holder.
            int questionId = AppUtils.parseSecurityQuestion(sourceInfo.registrationData).id;
            if (owner.sectionHolder.questionIds.indexOfKey(questionId) < 0) {
                owner.sectionHolder.questionIds.put(questionId, 1);
            }
        }
    }
}
