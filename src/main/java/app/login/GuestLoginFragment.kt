/*
 * Shows the guest-login screen as a fragment whose single RecyclerView is laid out as a
 * sideways-scrolling grid of two rows. onCreateView inflates the layout and wraps its root and
 * list in a RecyclerBinding. onViewCreated then configures that list and posts a SwitchRunnable to
 * it, and onDestroyView clears the binding. The binding is set only between onCreateView and
 * onDestroyView, and onViewCreated relies on that order when it dereferences it. The toolbar shows
 * a back button and a localized title, and both view-model hooks do nothing.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.RecyclerBinding
import app.runnable.SwitchRunnable
import app.track.GridSpacingDecoration
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

class GuestLoginFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so the fragment holds no
     * view references once its view is gone.
     */
    var binding: RecyclerBinding? = null
    /**
     * With a HORIZONTAL GridLayoutManager the span count is the number of rows, not columns. The
     * same value goes to GridSpacingDecoration so the spacing matches the grid.
     */
    val spanCount = 2

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(this, getLocalizedString(R.string.ML_Continue_As_Guest))

    override fun observeViewModel() = Unit

    override fun initViewModel() = Unit

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val mView = inflater.inflate(R.layout.fragment_login_guest, container, false) as LinearLayout
        // If the inflated layout has no rcvBottomList, this throws with the resource name instead
        // of failing later on a null list.
        val rcvGuestList: RecyclerView = mView.findViewById(R.id.rcvBottomList)
            ?: throw NullPointerException("Missing required view with ID: ${mView.resources.getResourceName(
                        R.id.rcvBottomList)}")
        binding = RecyclerBinding(mView, rcvGuestList, 1)
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.recyclerView.layoutManager =
            GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false)
        binding!!.recyclerView.itemAnimator = DefaultItemAnimator()
        // The 24dp margin is converted to pixels once and used as the decoration's spacing.
        val mItem = UiHelper.getDimensionPixels(R.dimen.margin_24dp)
        binding!!.recyclerView.addItemDecoration(GridSpacingDecoration(spanCount, mItem, 1))
        // post queues the runnable on the view's handler, so it runs after onViewCreated returns
        // and the layout manager, animator and decoration above are in place.
        binding!!.recyclerView.post(SwitchRunnable(19, binding!!, this))
    }

    companion object {
        const val DEFAULT_SPAN_COUNT = 0
    }
}
