/*
 * Refreshes the form's whole recycler list, then sets isTemplateLoaded, which FormChangeObserver
 * checks to skip reapplying rules.
 */
package app.dynamicform

class AdapterRefreshAction(fragment: GarvaVioFragment) {
    val fragment: GarvaVioFragment

    init {
        this.fragment = fragment
    }

    fun invokeSuspend() {
        val form: GarvaVioFragment = fragment
        run {
            val adapter = form.recyclerViewAdapter
            adapter.notifyDataSetChanged()
            form.isTemplateLoaded = true
        }
    }

}
