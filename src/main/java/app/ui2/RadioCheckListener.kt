/*
 * Routes radio-group selection changes to one of several screens, chosen by the mode number given
 * at construction: segmented-group animation, demand-response chart tabs, recommendation graph
 * type, outage list type, or utility comparison. The target is cast to the type its mode expects,
 * so a mismatched target and mode throws ClassCastException on the first change. Ids a branch does
 * not recognise are ignored. The exception is the comparison branch, which falls back to a default
 * utility type.
 */
package app.ui2

import android.graphics.drawable.TransitionDrawable
import android.widget.RadioGroup
import app.config.ConfigReader
import app.demandresponse.DemandResponseEventFragment
import app.demandresponse.EfficiencyRecommendationFragment
import app.maps.MapInteractionListener
import app.outage3.OutageFragment2
import app.altaza.CompareFragment
import app.ui.util.parseIntOrDefault
import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SegmentedGroup

internal class RadioCheckListener(private val target: Any, private val mode: Int) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(radioGroup: RadioGroup?, id: Int) {
        when (mode) {
            0 -> {
                val view = this.target as SegmentedGroup
                // childDrawables is indexed by button id. The new button's entry must be a
                // TransitionDrawable, or the cast throws.
                val labelsSize = view.childDrawables!!
                val transitionDrawable = labelsSize[id] as TransitionDrawable
                transitionDrawable.reverseTransition(200)
                // A checkedId of 0 means nothing was checked before. Otherwise the previous
                // button's transition is reversed before checkedId is overwritten.
                if (view.checkedId != 0) {
                    val previousDrawable = view.childDrawables!![view.checkedId]
                    previousDrawable?.reverseTransition(200)
                }
                view.checkedId = id
                // Forwards the change to the listener the group exposes, after the group's own
                // checked state is updated.
                val listener: RadioGroup.OnCheckedChangeListener? = view.changeListener
                if (listener != null) {
                    listener.onCheckedChanged(radioGroup, id)
                }
            }
            1 -> {
                val fragment = this.target as DemandResponseEventFragment
                // Tabs 1, 2 and 3 match the event, monthly and yearly buttons. The tab is set
                // before drawCharts so the redraw uses it.
                if (id == R.id.rbEvent) {
                    fragment.selectedTab = 1
                    fragment.drawCharts()
                } else if (id == R.id.rbMonthly) {
                    fragment.selectedTab = 2
                    fragment.drawCharts()
                } else if (id == R.id.rbYearly) {
                    fragment.selectedTab = 3
                    fragment.drawCharts()
                }
            }
            2 -> {
                val fragment = this.target as EfficiencyRecommendationFragment
                if (id == R.id.rbPower) {
                    fragment.showRecommendationGraph(true)
                } else if (id == R.id.rbGas) {
                    fragment.showRecommendationGraph(false)
                }
            }
            3 -> {
                val fragment = this.target as OutageFragment2
                // County selects current outages with the primary label shown. Zip below selects
                // planned outages with the label hidden.
                if (id == R.id.radCounty) {
                    fragment.showCurrent = true
                    val adapter = fragment.adapter2
                    if (adapter != null) {
                        adapter.showPrimaryLabel = true
                    }

                    // When expandOnLoad is set and the parent is a MapInteractionListener, the
                    // parent's onCancel replaces showing the list. Tracking still runs either way.
                    if (fragment.expandOnLoad && fragment.getParentFragment() is MapInteractionListener) {
                        val parent = fragment.getParentFragment()
                        (parent as MapInteractionListener).onCancel()
                    } else {
                        fragment.showOutageList(OutageFragment2.CURRENT_OUTAGES, fragment.expandOnLoad)
                    }

                    fragment.trackUserBehaviour("Outages", "Outages", "Click_ListView_City", "OUT_01_01_13")
                } else if (id == R.id.radZip) {
                    fragment.showCurrent = false
                    val adapter = fragment.adapter2
                    if (adapter != null) {
                        adapter.showPrimaryLabel = false
                    }

                    if (fragment.expandOnLoad && fragment.getParentFragment() is MapInteractionListener) {
                        val parent = fragment.getParentFragment()
                        (parent as MapInteractionListener).onCancel()
                    } else {
                        fragment.showOutageList(OutageFragment2.PLANNED_OUTAGES, fragment.expandOnLoad)
                    }

                    fragment.trackUserBehaviour("Outages", "Outages", "Click_ListView_ZipCode", "OUT_01_01_14")
                }
            }
            else -> {
                // Any mode other than 0 to 3 lands here, so the target is treated as a
                // CompareFragment.
                val fragment = this.target as CompareFragment
                (fragment.binding!!.usageChart as CombinedChart).h(null)
                // Stays 1 if the id is none of the four utility buttons. Otherwise the button's
                // tag text is parsed; for example, a tag of "3" gives 3.
                var utilityType = 1
                if (id == R.id.rbUtilityPower) {
                    utilityType = parseIntOrDefault(0, (fragment.binding!!.rbUtilityPower as SCMRadioButton).tag.toString())
                } else if (id == R.id.rbUtilityWater) {
                    utilityType = parseIntOrDefault(0, (fragment.binding!!.rbUtilityWater as SCMRadioButton).tag.toString())
                } else if (id == R.id.rbUtilityGas) {
                    utilityType = parseIntOrDefault(0, (fragment.binding!!.rbUtilityGas as SCMRadioButton).tag.toString())
                } else if (id == R.id.rbUtilitySolar) {
                    utilityType = parseIntOrDefault(0, (fragment.binding!!.rbUtilitySolar as SCMRadioButton).tag.toString())
                }

                fragment.defaultMode = utilityType
                fragment.initFilterData()
                // Reads the compare-type argument only on the first selection, after the filter
                // data for the new mode is initialised.
                if (fragment.isFirstLoad) {
                    fragment.readCompareTypeArgument()
                    fragment.isFirstLoad = false
                }

                fragment.hideKeyboard()
                // Reloads the meter type last, once defaultMode and the filters reflect the new
                // selection.
                fragment.viewModel.loadMeterType()
            }
        }
    }
}
