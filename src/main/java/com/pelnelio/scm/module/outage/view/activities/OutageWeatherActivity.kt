/*
 * Shows the weather overlay switch and keeps its value in the static resultData, which outlives
 * the activity instance for whatever reads it after close.
 */
package com.pelnelio.scm.module.outage.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.outage.click.ClickHandler
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R

/**
 * Weather overlay options of the outage map. The animation switch starts from [animateOverlay]
 * and closing hands [resultData] back (ClickHandler 7).
 */
class OutageWeatherActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outage_weather)
        // The boolean extra keyed by the class's simple name, OutageWeatherActivity, wins; without
        // extras or that key the switch starts from animateOverlay.
        resultData = intent.extras?.getBoolean(OutageWeatherActivity::class.java.simpleName, animateOverlay) ?: animateOverlay
        val animate = findViewById<CompoundButton>(R.id.swAnimateOverlay)
        animate.isChecked = resultData
        // Every toggle writes resultData at once, so the value is current before the close handler
        // runs.
        animate.setOnCheckedChangeListener { _, isChecked -> resultData = isChecked }
        findViewById<View>(R.id.ivWeatherClose).setOnClickListener(ClickHandler(this, 7))
    }

    companion object {
        @JvmField
        var animateOverlay = false

        @JvmField
        var resultData = false

        /**
         * Copies the caller's bundle into the intent's extras, where onCreate reads the start
         * value from.
         */
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val intent = Intent(context, OutageWeatherActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }
}
