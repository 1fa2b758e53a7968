/*
 * Dismisses the filter dialog for every index (0 for the cancel button, 1 for the back icon)
 * without applying the filter.
 */
package electricvehicle

import android.view.View

class FilterClickListener(val dialog: ChargingFilterDialog, val index: Int) :View.OnClickListener {

    override fun onClick(v: View?)  {
       when(index){

           0 -> {
               ChargingFilterDialog.Companion.instance
               dialog.dismiss()
           }
           else -> {
               ChargingFilterDialog.Companion.instance

               dialog.dismiss()
           }
       }

    }
}
