/*
 * Turns the given card view into a bottom sheet controller. Construction reads the card's
 * BottomSheetBehavior and its current peek height, and registers a BottomSheetCallbackAdapter as
 * the slide listener. It also gives the email list a three-column grid and builds a FragmentHolder
 * bound to this sheet. The attachments-loaded callback does nothing here.
 */
package app.message

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.actions.MediaItem
import app.ui.AccountSelectedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.databinding.EmailFilterSheetBinding

class AttachmentSheet(
    val binding: EmailFilterSheetBinding,
    @JvmField val bottomSheetView: CardView,
    activity: FragmentActivity
) : AccountSelectedCallback {

    @JvmField var callback: ControllerWrapper? = null
    @JvmField val behavior: BottomSheetBehavior<CardView>
    @JvmField var peekHeight: Int
    @JvmField var expanded = false
    @JvmField var isClosing = false
    val stateCallback: SheetStateAction
    val gridAdapter: FragmentHolder

    init {
        val sheetBehavior = BottomSheetBehavior.from(bottomSheetView)
        behavior = sheetBehavior
        // Copied once, so later changes to the behavior's peek height are not seen here.
        peekHeight = sheetBehavior.peekHeight

        val slideAction = BottomSheetCallbackAdapter(this, 0)
        stateCallback = SheetStateAction(this, 0)
        sheetBehavior.addBottomSheetCallback(slideAction)

        val recyclerView = binding.rcvEmails
        recyclerView.layoutManager = GridLayoutManager(bottomSheetView.context, 3)

        gridAdapter = FragmentHolder(this)
    }

    override fun onAttachmentsLoaded(items: ArrayList<MediaItem>) {
    }
}
