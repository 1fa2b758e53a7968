/*
 * Holds the views of several payment and registration layouts in one class, with a constructor for
 * each layout that fills the same thirteen slots with different types. Slots typed Object or View
 * carry whatever that layout puts there. The named getters cast some of them back, so such a
 * getter works only when its slot holds the type it expects. bindPaymentMethod is the one lookup
 * method: it finds twelve views of the payment method chooser by id and builds the binding through
 * the CoordinatorLayout and IconTextView constructor.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import animation.AnimationHolder;

import app.storage.ViewFinder;

import buttonbar.ButtonBarBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.flexbox.FlexboxLayout;
import app.include.IncludedLayoutBinding;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

import http.ViewBindingHolder;

public final class PaymentMethodBinding {
  /**
   * bindPaymentMethod stores llBankAccount here, while its CoordinatorLayout root goes to
   * contentView.
   */
  public final ViewGroup rootView;

  public final View contentView;

  /**
   * Typed Object because the constructors store an ImageView, a ButtonBarBinding, an IconTextView,
   * an SCMButton or an ExSCMEditText here; getBottomCTA casts it.
   */
  public final Object primaryControl;

  /**
   * Filled with an IncludedLayoutBinding, a ScrollView, an IconTextView, an SCMButton, an
   * ExSCMEditText or a CoordinatorLayout depending on the constructor; no getter here reads it.
   */
  public final Object secondaryControl;

  public final View footerView;

  public final Object actionView;

  /**
   * getLayAccountNumber casts this to AnimationHolder, which only the second constructor stores
   * here; other layouts put a text, an icon, an edit text, a ViewBindingHolder or a FlexboxLayout
   * in it.
   */
  public final Object inputView;

  public final Object optionView;

  public final Object extraView;

  public final TextView subtitleView;

  /**
   * getTxtEdit casts this to TextView; the fifth constructor stores a RadioGroup here, on which
   * that cast throws ClassCastException.
   */
  public final View separatorView;

  /**
   * getLayUtility casts this to AnimationHolder; other constructors store an SCMTextView, a
   * RadioGroup, a RecyclerView or a CombinedChart.
   */
  public final Object choiceGroup;

  public final SCMTextView titleText;

  /**
   * In this constructor, secondaryControl holds an IncludedLayoutBinding, not a view.
   */
  public PaymentMethodBinding(ConstraintLayout contentView, ImageView primaryControl,
      IncludedLayoutBinding secondaryControl, LinearLayout rootView, SCMTextView titleText,
      SCMTextView subtitleView, SCMTextView separatorView, SCMTextView choiceGroup,
      SCMTextView inputView, SCMTextView footerView, SCMTextView actionView,
      SCMTextView optionView, SCMTextView extraView) {
    this.contentView = contentView;
    this.primaryControl = primaryControl;
    this.secondaryControl = secondaryControl;
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleView = subtitleView;
    this.separatorView = separatorView;
    this.choiceGroup = choiceGroup;
    this.inputView = inputView;
    this.footerView = footerView;
    this.actionView = actionView;
    this.optionView = optionView;
    this.extraView = extraView;
  }

  /**
   * Each AnimationHolder row goes to the slot its getter reads: inputView for getLayAccountNumber,
   * actionView for getLayPaymentMethod, extraView for getLayServiceAddress and choiceGroup for
   * getLayUtility.
   */
  public PaymentMethodBinding(ScrollView contentView, ButtonBarBinding primaryControl,
      ScrollView secondaryControl, CardView optionView, AnimationHolder inputView,
      LinearLayout rootView, LinearLayout footerView, AnimationHolder actionView,
      AnimationHolder extraView, AnimationHolder choiceGroup, SCMTextView titleText,
      SCMTextView subtitleView, SCMTextView separatorView) {
    this.contentView = contentView;
    this.primaryControl = primaryControl;
    this.secondaryControl = secondaryControl;
    this.optionView = optionView;
    this.inputView = inputView;
    this.rootView = rootView;
    this.footerView = footerView;
    this.actionView = actionView;
    this.extraView = extraView;
    this.choiceGroup = choiceGroup;
    this.titleText = titleText;
    this.subtitleView = subtitleView;
    this.separatorView = separatorView;
  }

  // The payment plan's payment method step (second constructor): the button bar, the four
  // title/value rows, the edit link and the active direct debit line.
  public ButtonBarBinding getBottomCTA() {
    // Throws ClassCastException unless primaryControl holds a ButtonBarBinding, which only the
    // second constructor stores there; a null slot passes the cast and is returned as null.
    return (ButtonBarBinding) primaryControl;
  }

  public AnimationHolder getLayAccountNumber() {
    // Works on a second-constructor binding; elsewhere inputView holds a view or holder of another
    // type and the cast throws.
    return (AnimationHolder) inputView;
  }

  public AnimationHolder getLayPaymentMethod() {
    return (AnimationHolder) actionView;
  }

  public AnimationHolder getLayServiceAddress() {
    return (AnimationHolder) extraView;
  }

  public AnimationHolder getLayUtility() {
    return (AnimationHolder) choiceGroup;
  }

  /**
   * No cast, so this returns whatever footerView holds on any binding; through the second
   * constructor that is a LinearLayout.
   */
  public View getLayDirectDebitActive() {
    return footerView;
  }

  // The registration step (fifth constructor): its next/previous bar.
  public Object getLayNextPrevBottomLayout() {
    // Returned uncast as Object; through the fifth constructor actionView holds a LinearLayout.
    return actionView;
  }

  public TextView getTxtEdit() {
    return (TextView) separatorView;
  }

  /**
   * Used by bindPaymentMethod: contentView is the CoordinatorLayout root and rootView a
   * LinearLayout found under it.
   */
  public PaymentMethodBinding(CoordinatorLayout contentView, IconTextView primaryControl,
      IconTextView secondaryControl, IconTextView inputView, LinearLayout rootView,
      CardView optionView, LinearLayout footerView, LinearLayout actionView,
      RelativeLayout extraView, SCMTextView titleText, SCMTextView subtitleView,
      SCMTextView separatorView, SCMTextView choiceGroup) {
    this.contentView = contentView;
    this.primaryControl = primaryControl;
    this.secondaryControl = secondaryControl;
    this.inputView = inputView;
    this.rootView = rootView;
    this.optionView = optionView;
    this.footerView = footerView;
    this.actionView = actionView;
    this.extraView = extraView;
    this.titleText = titleText;
    this.subtitleView = subtitleView;
    this.separatorView = separatorView;
    this.choiceGroup = choiceGroup;
  }

  /**
   * The only constructor with a RadioGroup in choiceGroup; its two SCMRadioButton options go to
   * optionView and extraView, and three ExSCMEditText fields go to rootView, footerView and
   * actionView.
   */
  public PaymentMethodBinding(ConstraintLayout contentView, SCMButton primaryControl,
      SCMButton secondaryControl, ExSCMEditText inputView, ExSCMEditText rootView,
      ExSCMEditText footerView, ExSCMEditText actionView, SCMRadioButton optionView,
      SCMRadioButton extraView, RadioGroup choiceGroup, SCMTextView titleText,
      SCMTextView subtitleView, SCMTextView separatorView) {
    this.contentView = contentView;
    this.primaryControl = primaryControl;
    this.secondaryControl = secondaryControl;
    this.inputView = inputView;
    this.rootView = rootView;
    this.footerView = footerView;
    this.actionView = actionView;
    this.optionView = optionView;
    this.extraView = extraView;
    this.choiceGroup = choiceGroup;
    this.titleText = titleText;
    this.subtitleView = subtitleView;
    this.separatorView = separatorView;
  }

  /**
   * Here the ButtonBarBinding goes to optionView, not primaryControl, so getBottomCTA cannot reach
   * it; primaryControl and secondaryControl hold edit texts.
   */
  public PaymentMethodBinding(LinearLayout rootView, SCMButton contentView,
      ExSCMEditText primaryControl, ExSCMEditText secondaryControl, LinearLayout footerView,
      LinearLayout actionView, ViewBindingHolder inputView, ButtonBarBinding optionView,
      SCMRadioButton extraView, SCMRadioButton subtitleView, RadioGroup separatorView,
      RecyclerView choiceGroup, SCMTextView titleText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.primaryControl = primaryControl;
    this.secondaryControl = secondaryControl;
    this.footerView = footerView;
    this.actionView = actionView;
    this.inputView = inputView;
    this.optionView = optionView;
    this.extraView = extraView;
    this.subtitleView = subtitleView;
    this.separatorView = separatorView;
    this.choiceGroup = choiceGroup;
    this.titleText = titleText;
  }

  /**
   * Takes secondaryControl first, unlike the others; contentView is a plain View and choiceGroup a
   * CombinedChart.
   */
  public PaymentMethodBinding(CoordinatorLayout secondaryControl, View contentView,
      IconTextView primaryControl, CardView optionView, LinearLayout rootView,
      FlexboxLayout inputView, RecyclerView footerView, CoordinatorLayout actionView,
      RelativeLayout extraView, SCMTextView titleText, SCMTextView subtitleView,
      SCMTextView separatorView, CombinedChart choiceGroup) {
    this.secondaryControl = secondaryControl;
    this.contentView = contentView;
    this.primaryControl = primaryControl;
    this.optionView = optionView;
    this.rootView = rootView;
    this.inputView = inputView;
    this.footerView = footerView;
    this.actionView = actionView;
    this.extraView = extraView;
    this.titleText = titleText;
    this.subtitleView = subtitleView;
    this.separatorView = separatorView;
    this.choiceGroup = choiceGroup;
  }

  /**
   * Takes a CoordinatorLayout, so the root needs no cast. Each lookup assigns id first, so the
   * first null result breaks out with that id and the message names it; views after it are not
   * checked.
   */
  public static PaymentMethodBinding bindPaymentMethod(CoordinatorLayout rootView) {
    int id;
    missingId: {
      id = R.id.crossIcon;
      IconTextView crossIcon = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (crossIcon == null) {
        break missingId;
      }

      id = R.id.icModuleIcon;
      IconTextView icModuleIcon = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (icModuleIcon == null) {
        break missingId;
      }

      id = R.id.icModuleIcon2;
      IconTextView icModuleIcon2 = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (icModuleIcon2 == null) {
        break missingId;
      }

      id = R.id.llBankAccount;
      LinearLayout llBankAccount = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llBankAccount == null) {
        break missingId;
      }

      id = R.id.llChoosePayMethodBottomSheet;
      CardView llChoosePayMethodBottomSheet = (CardView) ViewFinder.findChildView(rootView, id);
      if (llChoosePayMethodBottomSheet == null) {
        break missingId;
      }

      id = R.id.llCreditCard;
      LinearLayout llCreditCard = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llCreditCard == null) {
        break missingId;
      }

      id = R.id.llLine;
      LinearLayout llLine = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      id = R.id.rlType;
      RelativeLayout rlType = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (rlType == null) {
        break missingId;
      }

      id = R.id.tvModuleName;
      SCMTextView tvModuleName = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tvModuleName2;
      SCMTextView tvModuleName2 = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvModuleName2 == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      SCMTextView tvPaymentMethod = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvSelectNewPaymentMethod;
      SCMTextView tvSelectNewPaymentMethod = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvSelectNewPaymentMethod == null) {
        break missingId;
      }

      // Maps crossIcon to primaryControl, and the two module icons to secondaryControl and
      // inputView. The bottom sheet card goes to optionView, llCreditCard to footerView, llLine to
      // actionView and rlType to extraView. The four texts go to titleText, subtitleView,
      // separatorView and choiceGroup in turn.
      return new PaymentMethodBinding(rootView, crossIcon, icModuleIcon, icModuleIcon2, llBankAccount, llChoosePayMethodBottomSheet, llCreditCard, llLine, rlType, tvModuleName, tvModuleName2, tvPaymentMethod, tvSelectNewPaymentMethod);
    }
    // Reached only by a break, so id holds the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
