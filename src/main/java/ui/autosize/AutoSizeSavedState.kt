/*
 * Saved view state that carries an optional text string, written to the parcel after the base
 * class state.
 */
package ui.autosize

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class AutoSizeSavedState : View.BaseSavedState {
    var text: String? = null

    constructor(parcelable: Parcelable?) : super(parcelable)
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(text)
    }
}
