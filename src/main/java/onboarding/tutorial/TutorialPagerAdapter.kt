package onboarding.tutorial

import androidx.fragment.app.FragmentManager
import app.ui.BaseFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

class TutorialPagerAdapter(supportFragmentManager: FragmentManager, lifecycle: Lifecycle, val mode: Int) :
    FragmentStateAdapter(supportFragmentManager, lifecycle) {

    val pages = ArrayList<BaseFragment>()

    /**
     * Pages show in the order added, and getItemCount follows the list size. Each page the pager
     * asks for is a new fragment of the added page's class, as the pager may ask again for a page
     * that it removed.
     */
    fun addPage(page: BaseFragment){
        pages.add(page)
    }
    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position].javaClass.getDeclaredConstructor().newInstance()

}
