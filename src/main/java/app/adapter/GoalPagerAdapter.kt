package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.demandresponse.GoalVsSavingFragment

/**
 * Pages of the yearly goal row on the annual goal screen: the year's saving against its target.
 */
class GoalPagerAdapter(fm: FragmentManager, private val kind: Int) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = GoalVsSavingFragment()

    override fun getCount(): Int = 1
}
