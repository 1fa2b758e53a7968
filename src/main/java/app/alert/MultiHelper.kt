/*
 * Builds a custom alert dialog from a DialogConfig and also tracks file selection on a pick
 * screen, with one class serving several roles chosen by kind. Each constructor stores a payload
 * in data together with a kind, and each accessor or method casts data to the type its role
 * expects. For a dialog, callers build the helper from an Activity, adjust the shared DialogConfig
 * through config or setMessage, then call createAlert, which reads that config once and wires four
 * buttons to AlertButtonClickListener. For a pick screen, data holds the NormalFilePickActivity
 * whose selection onSelectStateChanged updates.
 */
package app.alert

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton

import app.ui.util.AlertButtonClickListener
import app.ui.util.AlertDialogViews
import app.ui.util.DialogConfig
import app.listener.FragmentGuestUserBinding
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.log.LogEntryDetailed
import com.pelnelio.scm.application.filepicking.NormalFilePickActivity
import picker.SelectStateListener


public class MultiHelper : SelectStateListener {
   /**
    * Payload for the current role; every cast of it below throws ClassCastException when it holds
    * a type other than the one that role expects.
    */
   @JvmField
   public var data: Any? = null;

   // Selects which of the roles below this instance plays.
   @JvmField
   public var kind: Int = 0;

   public constructor(data: Any?, kind: Int) {
      this.kind = kind;
      this.data = data;
   }

   /** The footprint map's legend sheet views, as kind 19. */
   public constructor(legend: FragmentGuestUserBinding) : this(legend, 19);

   // The dialog settings, for the Activity constructor's kind 7.
   public val config: DialogConfig
      get() = data as DialogConfig;

   // The held view, for kind 8.
   public val root: View
      get() = data as View;

   /**
    * Starts with every text empty, so calling createAlert before setting any text yields a dialog
    * whose title, message panel and whole button panel are gone; cancelable true turns on
    * clickable links in the message.
    */
   public constructor(activity: Activity) : this(
      DialogConfig().apply {
         this.activity = activity;
         cancelable = true;
         title = "";
         message = "";
         positiveText = "";
         negativeText = "";
         neutralText = "";
         extraText = "";
         width = 20;
         dismissable = true;
      },
      7
   );

   public fun createAlertDialog(): AlertDialogViews = createAlert()

   /**
    * Inflates a new layout and creates a new AlertDialog on every call without showing it, so the
    * caller shows views.alertDialog; config changes made afterwards do not reach a dialog already
    * built.
    */
   public fun createAlert(): AlertDialogViews {
      val views: AlertDialogViews = AlertDialogViews();
      val scmAlertController: DialogConfig = data as DialogConfig;
      views.stateHolder = scmAlertController;
      val activity: Activity = scmAlertController.activity;
      val builder: AlertDialog.Builder = AlertDialog.Builder(activity);
      val layoutInflater: LayoutInflater = activity.getLayoutInflater();
      val view: View = layoutInflater.inflate(R.layout.scm_alert_dialog_with_text, null);
      views.title_template = view.findViewById<View>(R.id.title_template) as View;
      views.alertTitle = view.findViewById<View>(R.id.alertTitle) as TextView;
      views.contentPanel = view.findViewById<View>(R.id.contentPanel) as View;
      views.message = view.findViewById<View>(R.id.message) as TextView;
      views.buttonPanel = view.findViewById<View>(R.id.buttonPanel) as View;
      views.btn_neutral = view.findViewById<View>(R.id.btn_neutral) as TextView;
      views.btn_negative = view.findViewById<View>(R.id.btn_negative) as TextView;
      views.btn_positive = view.findViewById<View>(R.id.btn_positive) as TextView;
      views.btn_enable = view.findViewById<View>(R.id.btn_enable) as SCMButton;
      views.message.setTextIsSelectable(true);
      // Link detection and clickable links are enabled only for a cancelable config, with the link
      // color taken from UiHelper's button color.
      if (scmAlertController.cancelable) {
         views.message.setAutoLinkMask(15);
         views.message.setLinksClickable(true);
         views.message.setLinkTextColor(Color.parseColor(UiHelper.getButtonColor()));
      }

      // Each part is shown only when its text is non-empty, and TextUtils.isEmpty treats null and
      // zero-length text alike.
      val noNegative: Boolean = TextUtils.isEmpty(scmAlertController.negativeText);
      val noPositive: Boolean = TextUtils.isEmpty(scmAlertController.positiveText);
      val noNeutral: Boolean = TextUtils.isEmpty(scmAlertController.neutralText);
      val noExtra: Boolean = TextUtils.isEmpty(scmAlertController.extraText);
      val noTitle: Boolean = TextUtils.isEmpty(scmAlertController.title);
      val noMessage: Boolean = TextUtils.isEmpty(scmAlertController.message);
      views.btn_neutral.setVisibility(if (noNeutral) View.GONE else View.VISIBLE);
      views.btn_negative.setVisibility(if (noNegative) View.GONE else View.VISIBLE);
      views.btn_positive.setVisibility(if (noPositive) View.GONE else View.VISIBLE);
      views.btn_enable.setVisibility(if (noExtra) View.GONE else View.VISIBLE);
      views.title_template.setVisibility(if (noTitle) View.GONE else View.VISIBLE);
      views.contentPanel.setVisibility(if (noMessage) View.GONE else View.VISIBLE);
      // The button panel hides only when all four button texts are empty; for example, a positive
      // text alone keeps the panel and shows that one button.
      views.buttonPanel.setVisibility(if (noNeutral && noNegative && noPositive && noExtra) View.GONE else View.VISIBLE);
      // The message is parsed as HTML, so tags such as <b> render and plain line breaks collapse
      // unless they are written as <br>.
      views.message.setText(Html.fromHtml(scmAlertController.message, Html.FROM_HTML_MODE_LEGACY));
      views.message.setTextColor(scmAlertController.gravity);
      views.alertTitle.setText(scmAlertController.title);
      views.alertTitle.setTextColor(scmAlertController.themeRes);
      // The unit is sp, so the width field sets the title size. For example, 20 gives 20 sp.
      views.alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, scmAlertController.width.toFloat());
      // Beyond the template hidden for an empty title, the title view itself is hidden when
      // isInvalidText rejects the text.
      if (isInvalidText(scmAlertController.title)) {
         hide(views.alertTitle);
      }

      // Texts are set only on visible buttons; a hidden button keeps its layout text.
      if (!noNeutral) {
         views.btn_neutral.setText(scmAlertController.neutralText);
      }

      if (!noNegative) {
         views.btn_negative.setText(scmAlertController.negativeText);
      }

      if (!noPositive) {
         views.btn_positive.setText(scmAlertController.positiveText);
      }

      if (!noExtra) {
         views.btn_enable.setText(scmAlertController.extraText);
      }

      builder.setView(view);
      builder.setCancelable(scmAlertController.showTitle);
      // The dialog is stored in views before the listeners are built, so every listener receives
      // views that already hold it.
      val dialog: AlertDialog = builder.create();
      views.alertDialog = dialog;
      val window: Window? = views.alertDialog.getWindow();
      if (window != null) {
         // Color 0 has zero alpha, so the window draws no background of its own behind the
         // inflated layout.
         window.setBackgroundDrawable(ColorDrawable(0));
      }

      views.btn_positive.setTextColor(scmAlertController.iconRes);
      views.btn_negative.setTextColor(scmAlertController.layoutRes);
      // The four listeners get the same config and views and differ only in the index: 0 positive,
      // 1 negative, 2 neutral, 3 extra button.
      views.btn_positive.setOnClickListener(AlertButtonClickListener(scmAlertController, views, 0));
      views.btn_negative.setOnClickListener(AlertButtonClickListener(scmAlertController, views, 1));
      views.btn_neutral.setOnClickListener(AlertButtonClickListener(scmAlertController, views, 2));
      views.btn_enable.setOnClickListener(AlertButtonClickListener(scmAlertController, views, 3));
      return views;
   }

   /**
    * Kind 6: a file row of the pick screen (data) was selected or cleared; the screen keeps the
    * selection for its result and counts it against the limit.
    */
   public override fun onSelectStateChanged(selected: Boolean, file: LogEntryDetailed) {
      val activity: NormalFilePickActivity = data as NormalFilePickActivity;
      if (selected) {
         activity.selectedFiles.add(file);
         activity.selectedCount++;
      } else {
         activity.selectedFiles.remove(file);
         activity.selectedCount--;
      }
      // Shows the selected count over the maximum, for example "3/9" after three selections with
      // maxNumber 9.
      activity.countText.setText(activity.selectedCount.toString() + "/" + activity.maxNumber);
   }

   /**
    * Trims leading and trailing whitespace from the message, so "  Done " is stored as "Done", and
    * stores gravity in the config; call it before createAlert, which reads both while building.
    */
   public fun setMessage(gravity: Int, message: String) {
      var scmAlertController: DialogConfig = data as DialogConfig;
      val trimmed: String = message.trim();
      scmAlertController.message = trimmed;
      scmAlertController = data as DialogConfig;
      scmAlertController.gravity = gravity;
   }

}
