/*
 * Holds typed references to the guest invite form's views and builds them from an inflated root.
 * bind looks up each id under the root in field order, and the button bar is bound by its own
 * binding class from its container view. When every lookup succeeds, bind builds the holder with
 * the root cast to ScrollView; otherwise control leaves the labelled block and the exception is
 * thrown.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import buttonbar.ButtonBarBinding;
import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

/**
 * Views of the guest user invite/edit form (fragment_invite_user).
 */
public final class InviteUserBinding {
  public final ScrollView root;

  public final ExSCMEditText eltServiceAccount;

  public final ExSCMEditText eltName;

  public final ExSCMEditText eltMobileNumber;

  public final ExSCMEditText eltUserRole;

  public final ExSCMEditText eltEmail;

  public final ExSCMEditText eltAccessPeriod;

  public final ExSCMEditText eltInvitationDate;

  public final SCMTextView resendtv;

  public final LinearLayout tncContainer;

  public final SCMTextView tncAgreement;

  public final SCMCheckBox chkTermsAndCond;

  public final SCMTextView tvTnC;

  public final ButtonBarBinding llButtonLayout;

  /**
   * Stores the views exactly as given; bind is the path that checks each one is present first.
   */
  public InviteUserBinding(ScrollView root, ExSCMEditText eltServiceAccount, ExSCMEditText eltName, ExSCMEditText eltMobileNumber, ExSCMEditText eltUserRole, ExSCMEditText eltEmail, ExSCMEditText eltAccessPeriod, ExSCMEditText eltInvitationDate, SCMTextView resendtv, LinearLayout tncContainer, SCMTextView tncAgreement, SCMCheckBox chkTermsAndCond, SCMTextView tvTnC, ButtonBarBinding llButtonLayout) {
    this.root = root;
    this.eltServiceAccount = eltServiceAccount;
    this.eltName = eltName;
    this.eltMobileNumber = eltMobileNumber;
    this.eltUserRole = eltUserRole;
    this.eltEmail = eltEmail;
    this.eltAccessPeriod = eltAccessPeriod;
    this.eltInvitationDate = eltInvitationDate;
    this.resendtv = resendtv;
    this.tncContainer = tncContainer;
    this.tncAgreement = tncAgreement;
    this.chkTermsAndCond = chkTermsAndCond;
    this.tvTnC = tvTnC;
    this.llButtonLayout = llButtonLayout;
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static InviteUserBinding bind(View rootView) {
    // Holds the id currently being looked up, so after a break it identifies the view that was
    // absent.
    int id;
    // A labelled block: any break jumps past the return to the error path below, so the return is
    // reached only when every lookup succeeded.
    missingId: {
      id = R.id.eltServiceAccount;
      // The cast is checked at run time, so a view of another class under this id throws
      // ClassCastException rather than being treated as missing.
      ExSCMEditText eltServiceAccount = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltServiceAccount == null) {
        break missingId;
      }

      id = R.id.eltName;
      ExSCMEditText eltName = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltName == null) {
        break missingId;
      }

      id = R.id.eltMobileNumber;
      ExSCMEditText eltMobileNumber = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltMobileNumber == null) {
        break missingId;
      }

      id = R.id.eltUserRole;
      ExSCMEditText eltUserRole = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltUserRole == null) {
        break missingId;
      }

      id = R.id.eltEmail;
      ExSCMEditText eltEmail = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltEmail == null) {
        break missingId;
      }

      id = R.id.eltAccessPeriod;
      ExSCMEditText eltAccessPeriod = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltAccessPeriod == null) {
        break missingId;
      }

      id = R.id.eltInvitationDate;
      ExSCMEditText eltInvitationDate = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltInvitationDate == null) {
        break missingId;
      }

      id = R.id.resendtv;
      SCMTextView resendtv = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (resendtv == null) {
        break missingId;
      }

      id = R.id.tncContainer;
      LinearLayout tncContainer = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (tncContainer == null) {
        break missingId;
      }

      id = R.id.tncAgreement;
      SCMTextView tncAgreement = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tncAgreement == null) {
        break missingId;
      }

      id = R.id.chkTermsAndCond;
      SCMCheckBox chkTermsAndCond = (SCMCheckBox) ViewFinder.findChildView(rootView, id);
      if (chkTermsAndCond == null) {
        break missingId;
      }

      id = R.id.tvTnC;
      SCMTextView tvTnC = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvTnC == null) {
        break missingId;
      }

      id = R.id.llButtonLayout;
      // Looked up as a plain View, because only its container is needed here and its children are
      // bound by ButtonBarBinding.bind.
      View llButtonLayoutView = ViewFinder.findChildView(rootView, id);
      if (llButtonLayoutView == null) {
        break missingId;
      }
      // This is buttonbar.ButtonBarBinding from the import, not the class of the same name in this
      // package.
      ButtonBarBinding llButtonLayout = ButtonBarBinding.bind(llButtonLayoutView);

      // The root is cast to ScrollView, so bind expects the layout's own root view, not one of its
      // children.
      return new InviteUserBinding((ScrollView) rootView, eltServiceAccount, eltName, eltMobileNumber, eltUserRole, eltEmail, eltAccessPeriod, eltInvitationDate, resendtv, tncContainer, tncAgreement, chkTermsAndCond, tvTnC, llButtonLayout);
    }
    // getResourceName gives the full name of the id, in the form package:id/name, which goes into
    // the message.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
