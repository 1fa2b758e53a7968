package app.outage3

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelnelio.scm.module.outage.model.OutageData

// ================= PagerAdapter =================
class OutagePagerAdapter(
    val outages: ArrayList<OutageData>?,
    fm: FragmentManager?
) : FragmentStatePagerAdapter(fm!!, 1) {

    override fun getItem(position: Int): Fragment {
        val data = outages?.get(position)
        val bundle = Bundle()
        // Data goes through a static field on OutagePageFragment while the bundle stays empty, so
        // a page sees whatever was set last.
        OutagePageFragment.selectedOutage = data
        val fragment: Fragment = OutagePageFragment()
        fragment.arguments = bundle
        return fragment
    }

    /**
     * A null list yields zero pages.
     */
    override fun getCount(): Int = outages?.size ?: 0
}
