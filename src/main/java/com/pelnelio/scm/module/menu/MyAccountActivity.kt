package com.pelnelio.scm.module.menu

import android.os.Bundle
import app.ui.BaseActivity
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import menu.MyAccountFragment

/**
 * My Account: hosts the account sub-menu; its rows open their modules through UiHelper.openModule.
 */
class MyAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val fragment = MyAccountFragment().apply {
            arguments = Bundle().apply { intent.extras?.let { putAll(it) } }
        }
        AppUtils.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            fragment,
            "MyAccountFragment",
            false,
            false
        )
    }
}
