/*
 * Shows the help and support screen as a list of two rows, FAQ and contact us. onCreateView
 * inflates the layout and wraps its root and recycler view in a RecyclerBinding. onViewCreated
 * fills that recycler view, and onDestroyView drops the binding, so the binding is non-null only
 * between view creation and view destruction.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.FragmentCallback
import app.decor.DividerDecoration
import app.layout.RecyclerBinding
import app.menu.ModuleAdapterDelegate
import app.callbacks2.SimpleListItem
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.findView
import app.ui.util.getModuleTitle
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import ui.modules.DataModuleData
import com.pelnelio.intellismart.mgvcl.R
import kotlin.NullPointerException

class HelpSupportFragment : BaseFragment() {

    var binding: RecyclerBinding? = null

    override fun initViewModel() {}

    override fun observeViewModel() {}

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(getModuleTitle("HELP_SUPPORT"))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val root: View = inflater.inflate(R.layout.fragment_help_support, container, false)
        // If rcvHelpItemList is missing, this fails at once with the full resource name in the
        // message rather than with a later null dereference.
        val recyclerView = root.findView<RecyclerView?>(R.id.rcvHelpItemList)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.rcvHelpItemList
                    )
                )
            )
        // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
        binding = RecyclerBinding(root as CoordinatorLayout, recyclerView, 0)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the fragment from holding on to a destroyed view hierarchy,
        // and any binding!! access after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This relies on onCreateView having set binding, and the fragment lifecycle runs
        // onCreateView first.
        binding!!.recyclerView.apply {
            setHasFixedSize(true)
            setLayoutManager(LinearLayoutManager(this@HelpSupportFragment.context))
            setItemAnimator(DefaultItemAnimator())
            addItemDecoration(DividerDecoration(context, 0))
        }
        val moduleDataList: MutableList<DataModuleData> = mutableListOf()
        // Initialize data
        getLocalizedString(R.string.ML_SideMenu_FAQ).let { title ->
            val item = SimpleListItem()
            // Each row carries its own id, 5 here and 6 for contact us, along with its localized
            // title.
            item.id = 5
            item.text = title
            val data = DataModuleData().apply {
                this.data = item
            }
            moduleDataList.add(data)
        }

        getLocalizedString(R.string.ML_CONTACT_US).let { title ->
            val item = SimpleListItem()
            item.id = 6
            item.text = title
            val data = DataModuleData().apply {
                this.data = item
            }
            moduleDataList.add(data)
        }

        // Initialize the adapter with the provided list and registry
        val registry = ViewTypeRegistry()
        val itemCallback = FragmentCallback(this, 1)
        // Rows are drawn by the delegate registered under view type 1, which is given a
        // FragmentCallback bound to this fragment with code 1.
        registry.addDelegate(1, ModuleAdapterDelegate(itemCallback))

        binding!!.recyclerView.adapter = MixedItemAdapter(moduleDataList, registry)

    }

    companion object {
        const val ZERO = 0
    }

}
