/*
 * Hosts the dynamic form screen as a single GarvaVioFragment. The companion builders assemble
 * extras bundles, and newIntent adds the module id to them. onCreate gives every intent extra to
 * the fragment as its arguments. onBackPressed reads the same extras and, for pre-login home or
 * business modules, goes to the dashboard instead of closing.
 */
package com.pelnelio.scm.module.smart_form.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseActivity
import app.dynamicform.GarvaVioFragment
import app.ui.util.AppUtils
import app.ui.util.UiHelper

class  GarvaVioActivity : BaseActivity() {

    companion object {
        /**
         * This is the same key string that ServiceActivity and onBackPressed read as literals, so
         * all three must stay identical.
         */
        const val KEY_MODULE_ID = "com.pelnelio.scm.KEY_MODULE_ID"
        const val KEY_TEMPLATE_ID = "com.pelnelio.scm.TEMPLATE_ID"
        const val KEY_TITLE = "com.pelnelio.scm.TITLE"
        const val KEY_REQUEST_ID = "com.pelnelio.scm.REQUEST_ID"
        const val KEY_TRANSACTION_ID = "com.pelnelio.scm.TRANSACTION_ID"
        const val KEY_SAVED_TYPE = "com.pelnelio.scm.SAVED_TYPE"
        const val KEY_PAGE_SLIDER = "com.pelnelio.scm.IS_PAGE_SLIDER"
        const val KEY_FROM_WAYS_TO_SAVE = "com.pelnelio.scm.FROM_WAYS_TO_SAVE"
        const val KEY_PROMOTION_ID = "com.pelnelio.scm.PROMOTION_ID"

        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, GarvaVioActivity::class.java)
            intent.putExtra(KEY_MODULE_ID, moduleId)
            if (bundle != null) {
                // putExtras runs after the module id is set. A KEY_MODULE_ID entry inside bundle
                // therefore replaces the moduleId argument.
                intent.putExtras(bundle)
            }
            return intent
        }

        /**
         * Bundle of a saved form opened again for editing.
         */
        fun buildBundle(
            templateTypeId: String?,
            updateRscText: String?,
            transactionId: String?,
            saved: String?,
            isPageSlider: Boolean
        ): Bundle = Bundle().apply {
            // Null arguments are stored as null entries. This builder never sets KEY_REQUEST_ID.
            putString(KEY_TEMPLATE_ID, templateTypeId)
            putString(KEY_TITLE, updateRscText)
            putString(KEY_TRANSACTION_ID, transactionId)
            putString(KEY_SAVED_TYPE, saved)
            putBoolean(KEY_PAGE_SLIDER, isPageSlider)
        }

        /**
         * Bundle of a form by id for one module; [fieldCombination] goes as the request id.
         */
        fun create(strFormId: String, fieldCombination: String, moduleName: String, title: String): Bundle =
            Bundle().apply {
                putString(KEY_TEMPLATE_ID, strFormId)
                putString(KEY_REQUEST_ID, fieldCombination)
                // This entry uses the plain key "MODULE_ID", not KEY_MODULE_ID, so onBackPressed
                // does not see it and falls back to its default.
                putString("MODULE_ID", moduleName)
                putString(KEY_TITLE, title)
            }

        /**
         * Bundle of a new form for one topic.
         */
        fun createFormBundle(title: String, formId: String, requestId: String): Bundle = Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_TEMPLATE_ID, formId)
            putString(KEY_REQUEST_ID, requestId)
        }

        /**
         * Bundle of a form by template id and name; formId and title, when given, take their place.
         * showTitle is set by the ways-to-save enrol button.
         */
        fun createBundle(
            templateId: String,
            templateName: String,
            formId: String = "",
            formType: String = "",
            title: String = "",
            showTitle: Boolean = false
        ): Bundle = Bundle().apply {
            // Example: createBundle("12", "Solar") stores template "12" and title "Solar".
            // createBundle("12", "Solar", formId = "40") stores template "40" with title "Solar".
            putString(KEY_TEMPLATE_ID, formId.ifEmpty { templateId })
            putString(KEY_TITLE, title.ifEmpty { templateName })
            putString(KEY_REQUEST_ID, formType)
            putBoolean(KEY_FROM_WAYS_TO_SAVE, showTitle)
        }
    }

    fun onModuleAttached() {

    }

    fun onModuleDetached() {

    }

    override fun onBackPressed() {
        // The flag is read only from the launching intent. A false or missing value always takes
        // the normal back path.
        val isPreLogin = intent?.extras?.getBoolean("com.pelnelio.scm.IS_PRE_LOGIN", false) ?: false
        // When the key is absent, DYNAMIC_FORM_CONNECT_ME is used. That value matches neither
        // module in the check below, so back behaves normally.
        val moduleId = intent?.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "DYNAMIC_FORM_CONNECT_ME")
            ?: "DYNAMIC_FORM_CONNECT_ME"

        // Both conditions must hold; a pre-login launch of any other module, or a logged-in launch
        // of these two, calls super.
        if (isPreLogin && (moduleId == "ABOUT_MY_HOME" || moduleId == "ABOUT_MY_BUSINESS")) {
            UiHelper.navigateToDashboard(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        val extras = intent?.extras
        // Unlike ServiceActivity, this call has no savedInstanceState check, so it runs on every
        // onCreate, including recreation, with add false and no back stack entry.
        AppUtils.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            GarvaVioFragment().apply {
                // When the intent has no extras, arguments stay unset rather than being an empty
                // Bundle.
                if (extras != null) {
                    arguments = extras
                }
            },
            "GarvaVioFragment",
            add = false,
            addToBackStack = false
        )
    }
}
