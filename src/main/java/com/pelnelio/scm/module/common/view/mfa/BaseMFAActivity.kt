package com.pelnelio.scm.module.common.view.mfa

import android.app.Activity
import android.content.Intent
import app.ui.BaseActivity

/**
 * Base of the screens that end a verification flow: the flow's result goes back to the screen
 * that opened it.
 */
open class BaseMFAActivity : BaseActivity() {

    /**
     * Hands [data] back as a successful result and closes the screen.
     */
    fun finishSuccess(data: Intent?) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
