/*
 * Handles clicks on the charging-station detail screen, chosen by index. Index 0 opens directions
 * to the first station's coordinates, using 0.0 for any that are missing. Any other index moves
 * the fragment's view pager one page forward or back, depending on which arrow was clicked. It
 * then updates which arrows are visible.
 */
package electricvehicle

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.WrapContentViewPager

class StationActionListener(val fragment: ChargingStationDetailFragment, val index: Int) :View.OnClickListener {

    override fun onClick(v: View)  {
       when(index){

           0 -> {
                // Reads only the first station, so chargingStations must not be empty.
                val lat = fragment.chargingStations[0].latitude ?: 0.0
                val lng = fragment.chargingStations[0].longitude ?: 0.0
                val request_code = ChargingStationDetailFragment.REQUEST_CODE
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(java.lang.String.format("http://maps.google.com/maps?daddr=%s,%s", lat, lng))
                    )
                )
           }
           else -> {
                val request_code = ChargingStationDetailFragment.REQUEST_CODE

                val binding=fragment.detailBinding!!
                val viewpager: ViewPager = binding.viewPager as WrapContentViewPager
                val adapter = viewpager.adapter
                when (v.id) {
                    R.id.actionNext -> {
                        // For example, with 3 pages on page 1, it moves to page 2, the last one,
                        // so Next becomes INVISIBLE and keeps its space. Previous is shown after
                        // any Next click.
                        val nextIdx = viewpager.currentItem + 1
                        if (adapter != null && (adapter.count > nextIdx)) {
                            viewpager.currentItem = nextIdx
                            if (nextIdx != adapter.count - 1) binding.actionNext.show()
                            else binding.actionNext.visibility = View.INVISIBLE
                        }
                        (binding.actionPrevious as IconTextView).show()
                    }
                    R.id.actionPrevious -> {
                        // On page 0 the index would be -1, so the page does not move, but Next is
                        // still shown.
                        val prevIdx = viewpager.currentItem - 1
                        if (adapter != null && adapter.count>prevIdx && prevIdx >= 0) {
                            viewpager.currentItem = prevIdx
                            if (prevIdx != 0) (binding.actionPrevious as IconTextView).show()
                            else (binding.actionPrevious as IconTextView).visibility = View.INVISIBLE
                        }
                        binding.actionNext.show()
                    }
                }
           }
       }

    }
}
