/*
 * Supplies one OutagePageFragment per outage to a state-saving fragment pager. Each page gets its
 * outage through a Bundle, and the page count follows the list size, which is zero when the list
 * is null.
 */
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
        // getCount is 0 for a null list, so the pager makes no request here in that case.
        val data = outages?.get(position)
        val bundle = Bundle()
        // Each page carries its own outage in its arguments, which also survive recreation.
        bundle.putParcelable("OUTAGE_DATA", data)
        val fragment: Fragment = OutagePageFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int = outages?.size ?: 0
}
