/*
 * A plain holder whose constructor stores the root scroll view, the email and mobile title-row
 * sub-bindings, a scroll view, the button bar sub-binding and an int, all as public final fields
 * set once.
 */
package app.binding;

import android.widget.ScrollView;

import app.layout.ButtonBarBinding;
import app.layout.TitleRowBinding;

/**
 * Views of the paperless enrolment contact step: the email and mobile rows and the button bar.
 */
public final class FragmentEnrollPaperlessBillingStepOneBinding {
  public final ScrollView root;

  public final TitleRowBinding emailDetail;

  public final TitleRowBinding mobileDetail;

  public final ScrollView scrollView;

  public final ButtonBarBinding buttonLayout;

  /**
   * Stored as given; nothing in this class reads it.
   */
  public final int kind;

  public FragmentEnrollPaperlessBillingStepOneBinding(ScrollView root, TitleRowBinding emailDetail,
      TitleRowBinding mobileDetail, ScrollView scrollView, ButtonBarBinding buttonLayout, int kind) {
    this.root = root;
    this.emailDetail = emailDetail;
    this.mobileDetail = mobileDetail;
    this.scrollView = scrollView;
    this.buttonLayout = buttonLayout;
    this.kind = kind;
  }
}
