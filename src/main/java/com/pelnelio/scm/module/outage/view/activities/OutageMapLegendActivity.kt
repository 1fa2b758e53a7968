/*
 * Inflates the legend layout and gives its close icon a ClickHandler built from this activity and
 * code 6; the activity keeps no state of its own.
 */
package com.pelnelio.scm.module.outage.view.activities

import android.os.Bundle
import android.view.View
import app.outage.click.ClickHandler
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R

/**
 * The outage map legend; closing it returns RESULT_OK (ClickHandler 6).
 */
class OutageMapLegendActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outage_map_legend)
        findViewById<View>(R.id.ivLegendClose).setOnClickListener(ClickHandler(this, 6))
    }
}
