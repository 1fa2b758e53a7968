/*
 * Click handler for notification alert rows, chosen by the index it is built with: 0 opens the
 * quiet-hours module, 1 to 9 each open the detail screen for one alert category name, and any
 * other index refetches the notification preferences.
 */
package app.events

import android.os.Bundle
import android.view.View

class AlertTypeClickListener(private val `$owner`: NotificationPrefFragment, private val `$idx`: Int) : View.OnClickListener {
  @Override
  public override fun onClick(v: View) {
      when (`$idx`) {
          0 -> {
              // Nothing opens without a communication listener, and the bundle carries the
              // preference data only when settings is non-null.
              val listener = `$owner`.fragmentCommListener
              if (listener != null) {
                  listener.showModule(Bundle().apply {
                      `$owner`.settings?.let {
                          putParcelable("com.pelnelio.scm.PREFERENCE_DATA", it)
                      }
                  }, "PREF_QUIET_HOURS")
              }
          }

          1 -> {
              `$owner`.openDetail("Billing")
          }

          2 -> {
              `$owner`.openDetail("Outage")
          }

          3 -> {
              `$owner`.openDetail("Budget")
          }

          4 -> {
              `$owner`.openDetail("DR")
          }

          5 -> {
              `$owner`.openDetail("ConnectMe")
          }

          6 -> {
              `$owner`.openDetail("Service")
          }

          7 -> {
              `$owner`.openDetail("LeakAlert")
          }

          8 -> {
              `$owner`.openDetail("HighUsage")
          }

          9 -> {
              `$owner`.openDetail("ProgramProduct")
          }

          else -> {
              `$owner`.fetchNotificationPrefs()
          }
      }

  }
}
