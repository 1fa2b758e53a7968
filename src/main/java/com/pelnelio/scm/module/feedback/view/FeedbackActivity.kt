package com.pelnelio.scm.module.feedback.view

import android.os.Bundle
import app.feedback.FeedbackFragment
import app.ui.BaseActivity
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R

/**
 * Hosts the feedback screen. The module id extra is an Int here (see UiHelper "FEEDBACK"), and
 * FeedbackFragment reads it from its arguments.
 */
class FeedbackActivity : BaseActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val feedbackFragment = FeedbackFragment().apply { intent.extras?.let { arguments = it } }
        AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, feedbackFragment, "FeedbackFragment", false, false)
    }
}
