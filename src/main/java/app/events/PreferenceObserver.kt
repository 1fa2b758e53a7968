/*
 * Observer for the notification preference screen, chosen by index: 0 handles the save result, 1
 * follows up with savePreferences, and any other index handles an ErrorDetails failure. Each path
 * first dismisses the progress indicator.
 */
package app.events

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import com.pelnelio.intellismart.mgvcl.R
import app.util.StringUtils
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.success.SuccessInfoBuilder
import app.billing2.PendingTaskRunner
import app.ui.BaseFragment
import app.ui.util.AppUtils
import app.ui.util.dismissProgress

class PreferenceObserver(private val `$owner`: NotificationPreferenceFragment, private val `$idx`: Int) : Observer<Any> {
  @Override
  public override fun onChanged(it: Any) {
      when (`$idx`) {
          0 -> {
              // A false result only dismisses progress and shows nothing.
              val isSuccess = it as Boolean
              dismissProgress()
              if (isSuccess) {
                  // The success dialog's OK uses listener 5 or 6, both of which go back; only the
                  // message depends on isHighUsageMode.
                  if (`$owner`.isHighUsageMode) {
                      AppUtils.showAlertDialog(`$owner`.getLocalizedString(R.string.ML_HighUsageAlertSuccess),
                              `$owner`.requireActivity(), positiveButtonListener = PreferenceClickListener(`$owner`, 5))
                  } else {
                      AppUtils.showAlertDialog(`$owner`.getLocalizedString(R.string.ML_PreferenceUpdateSuccess),
                              `$owner`.requireActivity(), positiveButtonListener = PreferenceClickListener(`$owner`, 6))
                  }
                  BaseFragment.trackUserBehaviour(`$owner`, "Account", "Notification Preferences",
                         "Click_SaveButton_SavePreferences",
                          "ACC_01_03_65")
              }
          }

          // The emitted value is ignored; any emission triggers the preference save.
          1 -> {
              dismissProgress()
              `$owner`.savePreferences()
          }

          else -> {
              val error = it as ErrorDetails
              dismissProgress()
              // 401 shows the session-expired dialog; 102 and 103 offer a retry snackbar whose
              // action calls savePreferences through listener 4.
              when (error.statusCode) {
                  401 -> {
                      AppUtils.showSessionExpiredDialog(`$owner`.requireActivity())
                  }

                  103, 102 -> {
                      val activity = `$owner`.getActivity()
                      if (activity != null) {
                          AppHelper2.showActivitySnackbar(activity, error.message, -2,
                                  `$owner`.getLocalizedString(R.string.ML_Retry),
                                  PreferenceClickListener(`$owner`, 4))
                      }
                  }

                  105 -> {
                      // 105 hands a PendingTaskRunner built with index 5 to the fragment as its
                      // child-fragment listener.
                      `$owner`.setChildFragmentListener(PendingTaskRunner(`$owner`, 5))
                  }

                  else -> {
                      val key = error.title
                      var msg: String?
                      if ("UPDATE_PREFERENCE" == key) {
                          msg = `$owner`.getLocalizedString(R.string.ML_PreferenceUpdateFailed)
                      } else {
                          msg = error.message
                      }

                      // A failed high-usage update shows nothing and the flow still continues to
                      // savePreferences.
                      if ("SET_HIGH_USAGE_DATA" == key) {
                          `$owner`.savePreferences()
                      } else {
                          // Every other failure opens a failure screen in the child fragment
                          // manager with the chosen message.
                          StringUtils.showSuccessFragment(`$owner`.getChildFragmentManager(), SuccessInfoBuilder().apply {
                              statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                              statusColor = `$owner`.requireContext().getColor(R.color.scm_failure_color)
                              hasStatusColor = true
                              transactionStatusLabel = `$owner`.getLocalizedString(R.string.ML_FAILURE)
                              transactionMessage = msg
                          }.toBundle())
                      }
                  }
              }
          }
      }
  }
}
