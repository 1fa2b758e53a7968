/*
 * Hosts the messaging screens in one fragment container and picks which fragment to show from a
 * module id. onCreate reads that id from the launching intent's extras, falling back to "INBOX".
 * Only on a fresh start (no saved state) does it pass the extras and the id to showModule.
 * showModule copies the extras into a new Bundle, sets it as the chosen fragment's arguments and
 * adds the fragment under a fixed tag. Ids it does not recognise are handed to
 * UiHelper.openModule.
 */
package com.pelnelio.scm.module.message.view

import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import app.navigation.ModuleHost
import app.cache.sync.LabelHelper
import app.message.MessageDetailFragment
import app.message.MessageFilterFragment
import app.message.NotificationInboxFragment
import app.message.NewMessageFragment
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper

class MessagingActivity : BaseActivity(), ModuleHost {

    fun onNetworkRetry() {
    }

    fun onSessionExpired() {
    }

    /**
     * Starts as "INBOX" and is replaced in onCreate by the KEY_MODULE_ID extra when one is
     * present; getString returns this default when the key is missing.
     */
    var defaultModuleId: String = "INBOX"

    companion object {
        const val NO_FLAGS = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        intent.extras?.let { extras ->
            defaultModuleId = extras.getString(
                "com.pelnelio.scm.KEY_MODULE_ID",
                defaultModuleId
            )
        }

        val data = intent?.extras
        val requestedModule = defaultModuleId
        // After recreation the fragment manager restores the fragments it already holds, so adding
        // one again here would stack a second copy.
        if (savedInstanceState == null) {
            showModule(data, requestedModule)
        }
    }

    /**
     * The title is always the localized Inbox label, whichever module is on screen.
     */
    override fun getToolbar(): ToolbarConfig {
        return createToolbar(LabelHelper.getResourceLabel(
            R.string.ML_Notification_lbl_Inbox,
        ))
    }

    override fun showModule(data: Bundle?, moduleId: String) {
        val fm = supportFragmentManager
        // Any other id, for example "MY_PROFILE", goes to UiHelper.openModule with the same extras
        // instead of adding a fragment here.
        when (moduleId) {
            "INBOX" -> {
                val fragment = NotificationInboxFragment()
                // Builds a fresh Bundle holding the intent extras, so the fragment's arguments are
                // a separate object; when data is null the bundle stays empty.
                val args = Bundle().apply { data?.let { putAll(it) } }
                fragment.arguments = args
                // Only the inbox passes false as the final argument; the filter, detail and
                // new-message branches pass true.
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "MessagingFragment",
                    false,
                    false
                )

            }
            "MESSAGE_FILTER" -> {
                val fragment = MessageFilterFragment()
                val args = Bundle().apply { data?.let { putAll(it) } }
                fragment.arguments = args
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "MessageFilterFragment",
                    false,
                    true
                )

            }

            "MESSAGE_DETAIL" -> {
                val fragment = MessageDetailFragment()
                val args = Bundle().apply { data?.let { putAll(it) } }
                fragment.arguments = args
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "MessageDetailFragment",
                    false,
                    true
                )


            }

            "MESSAGE_NEW" -> {
                val fragment = NewMessageFragment()
                val args = Bundle().apply { data?.let { putAll(it) } }
                fragment.arguments = args
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "NewMessageFragment",
                    false,
                    true
                )


            }

            else -> UiHelper.openModule(this, moduleId, data)
        }

    }

}
