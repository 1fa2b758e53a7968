/*
 * Binds the login content layout by looking up seven text views and the nested login form under a
 * given root and wrapping them in one object. The root itself stays private behind getRoot. The
 * nested form is turned into its own binding by LoginFormBinding.bind on the view found under the
 * login id.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the login screen content (the included layout content): footer links, language, version and the sign-in form.
 */
public final class ContentLoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFAQ;

  @NonNull
  public final TextView tvHelpSupport;

  @NonNull
  public final TextView tvLegal;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSelectedLanguage;

  @NonNull
  public final TextView tvTOS;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final LoginFormBinding login;

  /**
   * Private, so bind is the only way to create this binding, and every field it sets has already
   * passed a null check.
   */
  private ContentLoginBinding(LinearLayout rootView, TextView tvFAQ, TextView tvHelpSupport, TextView tvLegal, TextView tvPrivacyPolicy, TextView tvSelectedLanguage, TextView tvTOS, TextView tvVersion, LoginFormBinding login) {
    this.rootView = rootView;
    this.tvFAQ = tvFAQ;
    this.tvHelpSupport = tvHelpSupport;
    this.tvLegal = tvLegal;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSelectedLanguage = tvSelectedLanguage;
    this.tvTOS = tvTOS;
    this.tvVersion = tvVersion;
    this.login = login;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Finds each view by its id; the first missing one is named in the NullPointerException.
   */
  @NonNull
  public static ContentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block past the return, and id still holds the
    // id being searched. For example, if tvLegal is absent, the exception names tvLegal and
    // tvPrivacyPolicy onwards are never searched.
    missingId: {
      id = R.id.tvFAQ;
      TextView tvFAQ = rootView.findViewById(id);
      if (tvFAQ == null) {
        break missingId;
      }

      id = R.id.tvHelpSupport;
      TextView tvHelpSupport = rootView.findViewById(id);
      if (tvHelpSupport == null) {
        break missingId;
      }

      id = R.id.tvLegal;
      TextView tvLegal = rootView.findViewById(id);
      if (tvLegal == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvSelectedLanguage;
      TextView tvSelectedLanguage = rootView.findViewById(id);
      if (tvSelectedLanguage == null) {
        break missingId;
      }

      id = R.id.tvTOS;
      TextView tvTOS = rootView.findViewById(id);
      if (tvTOS == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.login;
      // The included layout is fetched as a plain View so the nested binding can be built from it;
      // a null here takes the same error path as the text views.
      View loginView = rootView.findViewById(id);
      if (loginView == null) {
        break missingId;
      }
      LoginFormBinding login = LoginFormBinding.bind(loginView);

      // The root passed in must be a LinearLayout; any other type throws ClassCastException here
      // even when every child was found.
      return new ContentLoginBinding((LinearLayout) rootView, tvFAQ, tvHelpSupport, tvLegal, tvPrivacyPolicy, tvSelectedLanguage, tvTOS, tvVersion, login);
    }
    // Reached only through a break, so id is the first id whose lookup returned null, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
