/*
 * Binds the security question dialog's views: two edit fields, a radio group and a nested button
 * bar. The one-argument inflate delegates with a null parent and no attach. The three-argument
 * form inflates detached, attaches when asked, and calls bind. bind finds each view with
 * ViewFinder.findChildView, wraps the button bar view with ButtonBarBinding.bind, and throws a
 * NullPointerException naming the first missing id. The dialog's root must be a CoordinatorLayout.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.layout.ButtonBarBinding;
import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

/**
 * Views of the security question dialog (security_question_dialog).
 */
public final class SecurityQuestionDialogBinding {
  public final CoordinatorLayout root;

  public final ExSCMEditText eltSecurityQuestion;

  public final ExSCMEditText eltSecurityAnswer;

  public final RadioGroup securityQuesRg;

  /**
   * Nested binding built from the view with id llButtonLayout, rather than the raw view.
   */
  public final ButtonBarBinding llButtonLayout;

  /**
   * Public and unchecked; arguments are stored as given, null included.
   */
  public SecurityQuestionDialogBinding(CoordinatorLayout root, ExSCMEditText eltSecurityQuestion, ExSCMEditText eltSecurityAnswer, RadioGroup securityQuesRg, ButtonBarBinding llButtonLayout) {
    this.root = root;
    this.eltSecurityQuestion = eltSecurityQuestion;
    this.eltSecurityAnswer = eltSecurityAnswer;
    this.securityQuesRg = securityQuesRg;
    this.llButtonLayout = llButtonLayout;
  }

  public static SecurityQuestionDialogBinding inflate(LayoutInflater inflater) {
    // Passing false for attachToParent keeps the null parent from ever reaching addView.
    return inflate(inflater, null, false);
  }

  public static SecurityQuestionDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.security_question_dialog, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static SecurityQuestionDialogBinding bind(View rootView) {
    // Holds the id being looked up, so after a break the throw names the missing view.
    int id;
    missingId: {
      id = R.id.eltSecurityQuestion;
      // The cast runs before the null check, so a view of the wrong type throws ClassCastException
      // instead of the missing-view exception.
      ExSCMEditText eltSecurityQuestion = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltSecurityQuestion == null) {
        break missingId;
      }

      id = R.id.eltSecurityAnswer;
      ExSCMEditText eltSecurityAnswer = (ExSCMEditText) ViewFinder.findChildView(rootView, id);
      if (eltSecurityAnswer == null) {
        break missingId;
      }

      id = R.id.securityQuesRg;
      RadioGroup securityQuesRg = (RadioGroup) ViewFinder.findChildView(rootView, id);
      if (securityQuesRg == null) {
        break missingId;
      }

      id = R.id.llButtonLayout;
      // Found as a plain View first, so its absence is reported by this method's message before
      // ButtonBarBinding.bind runs.
      View llButtonLayoutView = ViewFinder.findChildView(rootView, id);
      if (llButtonLayoutView == null) {
        break missingId;
      }
      // Runs only after the null check above, so ButtonBarBinding.bind always receives a non-null
      // view.
      ButtonBarBinding llButtonLayout = ButtonBarBinding.bind(llButtonLayoutView);

      // Reached only when every view was found; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new SecurityQuestionDialogBinding((CoordinatorLayout) rootView, eltSecurityQuestion, eltSecurityAnswer, securityQuesRg, llButtonLayout);
    }
    // For example, a dialog lacking securityQuesRg reaches here with id equal to
    // R.id.securityQuesRg, and the message names that resource.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
