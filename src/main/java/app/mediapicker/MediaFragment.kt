/*
 * Shows the picker's media items in a grid, with the same layout and configuration-change handling
 * as the folder grid but a different span count argument and an adapter that also gets the picker
 * config. Besides allImages, it observes the selected images through one FragmentObserver created
 * along with the fragment.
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
import app.mediapicker.listener.OnImageSelectListener
import app.mediapicker.util.calculateSpanCount
import app.observer.FragmentObserver
import androidx.lifecycle.ViewModelProvider
import app.track.GridSpacingDecoration
import app.ui.listeners3.MediaAdapter

class MediaFragment : BasePickerFragment() {

    var bucketId: Long? = null
    lateinit var viewModel: PickerViewModel
    lateinit var mediaAdapter: MediaAdapter
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var itemDecoration: GridSpacingDecoration
    val observer = FragmentObserver(this, 2)

    var binding: AnimationHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the fragment has no arguments; if the bundle lacks the key, getLong gives 0.
        this.bucketId = arguments?.getLong("BucketId")
        // Unlike the nullable field in the folder grid, this throws if the fragment is not
        // attached to an activity.
        viewModel = ViewModelProvider(requireActivity(), PickerViewModelFactory(requireActivity().application)).get(
            PickerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AnimationHolder.inflate(inflater, container)
        (binding!!.root as FrameLayout).setBackgroundColor(Color.parseColor(viewModel.config!!.backgroundColor))
        mediaAdapter = MediaAdapter(requireActivity(), viewModel.config!!, activity as OnImageSelectListener)

        val context = requireContext()
        val spanCount = context.calculateSpanCount(false)
        gridLayoutManager = GridLayoutManager(context, spanCount)
        val spacing = gridLayoutManager.spanCount
        itemDecoration = GridSpacingDecoration(spacing, spacing, INIT_SPAN_COUNT)

        binding!!.recyclerView.apply {
            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            adapter = mediaAdapter
        }

        viewModel.allImages.observe(
            viewLifecycleOwner,
            DispatchObserver(this, 1)
        )

        // The same observer instance is reused for every new view; tying it to viewLifecycleOwner
        // removes the earlier registration when the view is destroyed, before the next
        // onCreateView adds it again.
        viewModel.getSelectedImages().observe(viewLifecycleOwner, observer)

        return binding!!.root as FrameLayout
    }

    override fun onConfigChangedInternal() {
        val spanCount = requireContext().calculateSpanCount(false)

        // Same order as in the folder grid: detach the old decoration before building one for the
        // new span count.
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
