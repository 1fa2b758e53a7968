package onboarding.tutorial

import androidx.fragment.app.FragmentManager
import app.ui.BaseFragment
import pager.ClickListenerAdapter
import java.util.ArrayList

class TutorialPagerAdapter(supportFragmentManager: FragmentManager, val mode: Int) : ClickListenerAdapter(supportFragmentManager) {

    val pages = ArrayList<BaseFragment>()

    /**
     * Pages show in the order added, and getItemCount follows the list size.
     */
    fun addPage(page: BaseFragment){
        pages.add(page)
    }
    override fun getItemCount(): Int = pages.size

}
