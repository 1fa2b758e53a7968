/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification.
 * onMessageReceived takes the text from the data payload's message key or, when there is no data,
 * from the notification body, and hands it with the data map to sendNotification. sendNotification
 * maps the data's module value to a screen key and stores the userID. It then posts an event to
 * EventBus observers of kind 7 and shows a high-importance notification. Tapping the notification
 * opens the dashboard when a session is valid, or the login screen otherwise.
 */
package com.pelnelio.scm.module.fcm

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import app.config3.PreferenceHelper
import app.ui.util.SessionManager
import com.braintreepayments.api.k_2
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import event.BusEvent
import event.EventBus
import java.security.SecureRandom
import app.text.StringFormat

class FCMNotificationIntentService : FirebaseMessagingService() {
    @JvmField
    val tag = "MyFirebaseMsgService"
    /**
     * Any data entry sends a message down the first branch, even without a message key, and then
     * body is null. Only a message with no data uses the notification body, and a message with
     * neither does nothing.
     */
    override fun onMessageReceived(remoteData: RemoteMessage) {
        k_2.h(
            tag, StringFormat.concat("From: ", remoteData.from)
        )
        val longValue: Long = remoteData.sentTime
        k_2.h(tag, "sendTime: $longValue")
        val messageid = remoteData.messageId
        k_2.h(tag, "messageid: $messageid")
        // Check if message contains a data payload.
        if (remoteData.data.isNotEmpty()) {
            Log.d(
                tag, "Message data payload: " + remoteData.data["message"]
            )
            val body: String? = remoteData.data["message"]
            val hasBody: Map<String, String> = remoteData.data
            sendNotification(body, hasBody)
        } else if (remoteData.notification != null) {
            val body = remoteData.notification
            k_2.h(
                tag,
                "Message Notification Body: ${body?.body}"
            )
            val body1: String? = remoteData.notification?.body
            // Data is empty in this branch, so sendNotification finds no module or userID: the
            // push type becomes "" and the stored user id becomes "".
            val hasBody: Map<String, String> = remoteData.data
            sendNotification(body1, hasBody)
        }

    }

    override fun onNewToken(token: String) {
        k_2.i(tag, "TOKEN received")
    }

    /**
     * Here, context is the message's data map, not an Android Context.
     */
    fun sendNotification(messageBody: String?, context: Map<String, String>) {
        val module = context["module"]
        val tokenRequested = context["userID"] ?: ""
        val lMUserType = context["utilityAccountNumber"]
        // Matching is exact and case-sensitive. "Outage" and "LEAK ALERT" both give OUTAGE,
        // "Contact Us" and "Connect Me" give CONTACT_SUPPORT, and "outage" falls to else and gives
        // "".
        val pushNotificationType = when (module) {
            "Outage" -> {
                "OUTAGE"
            }
            "LEAK ALERT" -> {
                "OUTAGE"
            }
            "Login Issues" -> {
                ""
            }
            "Contact Us" -> {
                "CONTACT_SUPPORT"
            }
            "Connect Me" -> {
                "CONTACT_SUPPORT"
            }
            "BILLING" -> {
                "BILLING"
            }
            "Service" -> {
                "SERVICES"
            }
            "DEMAND RESPONSE" -> {
                "USAGE"
            }
            else -> ""
        }
        // This is written even when empty, so a message without userID replaces an earlier stored
        // id with "".
        PreferenceHelper.setPreference("USERID_FROM_PUSH_NOTIFICATION", tokenRequested)
        val isLoggedIn = SessionManager.isSessionValid()
        val intent: Intent
        val activityIntent: Class<out Activity>
        // The session is checked when the notification is built, not when it is tapped.
        activityIntent = if (isLoggedIn) DashboardActivity::class.java else LoginActivity::class.java
        intent = Intent(this, activityIntent)
        intent.flags = 0
        intent.setPackage(null)
        val data = ArrayList<String>()
        // Observers receive [push type, user id] in this order; for example, module "BILLING" with
        // userID "u1" gives ["BILLING", "u1"].
        data.add(pushNotificationType)
        data.add(tokenRequested)
        intent.putExtra("PUSH_NOTIFICATION", pushNotificationType)
        // Notify observers registered for this event kind.
        val BUS_OUTAGE = 7
        val liveData = EventBus.listsByKind[BUS_OUTAGE]
        if (liveData != null) {
            // Each LiveData registered under kind 7 gets its own BusEvent, and with none
            // registered nothing is posted. postValue is used because onMessageReceived does not
            // run on the main thread.
            for (alert in liveData) {
                val e: BusEvent = BusEvent(BUS_OUTAGE, data)
                alert.postValue(e)
            }
        }
        // The sum is a random int plus the low 32 bits of the clock, with overflow wrapping. It is
        // both the PendingIntent request code and the notification id, so notifications only
        // replace each other on a rare collision.
        val requestCode = SecureRandom().nextInt() + System.currentTimeMillis().toInt()
        // FLAG_ONE_SHOT allows the pending intent to be sent once, and FLAG_IMMUTABLE stops its
        // intent from being changed by whoever sends it.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, requestCode, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = "my_package_channel_1" // The id of the channel.
        val channelName: CharSequence = "my_package_channel" // The user-visible name of the channel.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is only created when absent, so later changes to these settings reach only
        // devices where the channel does not exist yet.
        var mChannel: NotificationChannel? = notificationManager.getNotificationChannel(channelId)
        if (mChannel == null) {
            mChannel = NotificationChannel(channelId, channelName, importance)
            mChannel.description = "my_package_first_channel"
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, channelId)

        notificationBuilder.setSmallIcon(com.pelnelio.intellismart.mgvcl.R.drawable.ic_notification)
        val icon =
            BitmapFactory.decodeResource(applicationContext.resources, com.pelnelio.intellismart.mgvcl.R.mipmap.ic_launcher)
        notificationBuilder.setLargeIcon(icon)
        notificationBuilder.setContentTitle(applicationContext.resources.getString(com.pelnelio.intellismart.mgvcl.R.string.app_name))
        notificationBuilder.setContentText(messageBody)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        // BigTextStyle shows the whole message when the notification is expanded, not just the
        // first line of content text.
        val style = NotificationCompat.BigTextStyle()
        style.bigText(messageBody)
        notificationBuilder.setStyle(style)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationManager.notify(requestCode, notificationBuilder.build())
    }
}
