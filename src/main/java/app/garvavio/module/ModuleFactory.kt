/*
 * Zero-argument function that creates a new binding object on each call, chosen by index; callers
 * get Any and must cast it.
 */
package app.garvavio.module

class ModuleFactory(val index: Int) : () -> Any  {
    override fun invoke(): Any {
        // Indexes 0–6 map to specific bindings; 7 and any other value, including negatives,
        // produce a SectionBinding.
        return when(index){
            0 -> ChartCompareBinding()
            1 -> DetailBinding()
            2 -> LegendBinding()
            3 -> PagerBinding()
            4 -> YearViewBinding()
            5 -> ListBinding()
            6 -> ItemBinding()
            else -> SectionBinding()
        }
    }

    /**
     * Shared factories for indexes 0–7, so EIGHTH yields SectionBinding through the else branch.
     */
    companion object {

        val FIRST = ModuleFactory(0)
        val SECOND = ModuleFactory(1)
        val THIRD = ModuleFactory(2)
        val FOURTH = ModuleFactory(3)
        val FIFTH = ModuleFactory(4)
        val SIXTH = ModuleFactory(5)
        val SEVENTH = ModuleFactory(6)
        val EIGHTH = ModuleFactory(7)
    }

}
