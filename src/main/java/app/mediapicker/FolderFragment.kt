/*
 * Shows folders as a grid in a RecyclerView, backed by a PickerViewModel obtained from the host
 * activity. onCreate fetches the view model. onCreateView inflates the layout and wires up the
 * adapter, grid manager, spacing decoration and allImages observer. onConfigChangedInternal later
 * swaps the span count and decoration in place, and the binding exists only between onCreateView
 * and onDestroyView.
 */
package app.mediapicker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import animation.AnimationHolder
import app.mediapicker.listener.OnFolderClickListener
import app.mediapicker.util.calculateSpanCount
import androidx.lifecycle.ViewModelProvider
import app.track.GridSpacingDecoration
import app.ui.listeners3.FolderAdapter

class FolderFragment : BasePickerFragment() {

    var viewModel: PickerViewModel? = null
    lateinit var folderAdapter: FolderAdapter
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var itemDecoration: GridSpacingDecoration

    var binding: AnimationHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so fragments of the same activity that ask this way share one
        // instance; it stays null if the fragment is not attached.
        viewModel = activity?.let {
            ViewModelProvider(it, PickerViewModelFactory(requireActivity().application)).get(
                PickerViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AnimationHolder.inflate(inflater, container)
        (binding!!.root as FrameLayout).setBackgroundColor(Color.parseColor(viewModel!!.config!!.backgroundColor))
        folderAdapter = FolderAdapter(requireActivity(), activity as OnFolderClickListener)

        val context = requireContext()
        val spanCount = context.calculateSpanCount(true)
        gridLayoutManager = GridLayoutManager(context, spanCount)
        val spacing = gridLayoutManager.spanCount
        itemDecoration = GridSpacingDecoration(spacing, spacing, INIT_SPAN_COUNT)
        binding!!.recyclerView.apply {
            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            adapter = folderAdapter
        }

        viewModel?.allImages?.observe(
            viewLifecycleOwner,
            DispatchObserver(this, 0)
        )

        return binding!!.root as FrameLayout
    }

    override fun onConfigChangedInternal() {
        val spanCount = requireContext().calculateSpanCount(true)

        // The old decoration is removed before its reference is replaced, so it does not stay
        // attached and add its offsets on top of the new one; this needs a live view, because
        // binding is null after onDestroyView.
        binding!!.recyclerView.removeItemDecoration(itemDecoration)
        itemDecoration = GridSpacingDecoration(spanCount, spanCount, INIT_SPAN_COUNT)
        gridLayoutManager.spanCount = spanCount
        binding!!.recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val INIT_SPAN_COUNT = 0
    }
}
