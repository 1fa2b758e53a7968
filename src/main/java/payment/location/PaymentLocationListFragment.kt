/*
 * Shows payment locations in a RecyclerView built over a manually bound layout. The full list and
 * any search results are read from arguments on view creation, and setLocations then builds a
 * fresh adapter. The container calls setLocations again through PaymentLocationListCallback, and
 * when search results are non-empty they replace the full list.
 */
package payment.location

import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.billing.PaymentLocation
import billing.getPaymentLocations
import billing.getSearchPaymentLocations
import app.layout.RecyclerBinding
import com.pelnelio.intellismart.mgvcl.R
import app.decor.SpacingDecoration
import app.menu.ModuleAdapterDelegate
import adapterdelegates.PaymentLocationModuleData
import app.ui.util.UiHelper
import app.storage.ViewFinder

class PaymentLocationListFragment : BaseFragment(), PaymentLocationListCallback {

    lateinit var binding: RecyclerBinding

    var paymentLocations: ArrayList<PaymentLocation>? = null
    var searchResults: ArrayList<PaymentLocation>? = null

    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Binds the layout by hand and fails fast with the resource name when the list view is
        // missing.
        val view = inflater.inflate(R.layout.payment_location_list_fragment, null, false)
        val recyclerView: RecyclerView? = ViewFinder.findChildViewById(view, R.id.rcvLocationList)
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.rcvLocationList)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as RelativeLayout
        binding = RecyclerBinding(layout, recyclerView, 2)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Retrieve the arguments passed to the fragment
        val arguments = arguments

        // Handling payment locations based on Android version
        paymentLocations = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the typed extension getters are used; older releases use the deprecated
            // getter with the same keys the container writes.
            arguments?.getPaymentLocations()
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelableArrayList(
                "EXTRA_PAYMENT_LOCATION"
            )
        }

        // Handling search locations based on Android version
        searchResults = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSearchPaymentLocations()
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelableArrayList(
                "EXTRA_SEARCH_PAYMENT_LOCATION"
            )
        }

        binding.recyclerView.apply {
            // Marks the RecyclerView size as fixed, so changes to the adapter contents do not
            // trigger a relayout of the view itself.
            setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(this@PaymentLocationListFragment.context)
            setLayoutManager(layoutManager)
            setItemAnimator(DefaultItemAnimator())
            addItemDecoration(
                SpacingDecoration(
                    UiHelper.getDimensionPixels(R.dimen.margin_16dp),
                    layoutManager.orientation,
                )
            )
        }
        // The initial render uses the search results the container passed when it created this
        // fragment.
        setLocations(paymentLocations, searchResults)
    }

    /**
     * This method is used to show the list of locations.
     */
    override fun setLocations(
        locations: ArrayList<PaymentLocation>?,
        searchPaymentLocations: ArrayList<PaymentLocation>?,
    ) {
        // A null list returns before the adapter is touched, so whatever is already shown stays on
        // screen.
        if (locations == null) return
        val list = ArrayList<PaymentLocationModuleData>()
        // A null or empty search list shows every location; otherwise only the matches are shown,
        // so 10 locations with 3 matches give 3 rows.
        if (searchPaymentLocations.isNullOrEmpty()) {
            for (index in locations.indices) {
                list.add(PaymentLocationModuleData().apply {
                    paymentLocation = locations[index]
                })
            }
        } else {
            for (index in searchPaymentLocations.indices) {
                list.add(
                    PaymentLocationModuleData().apply {
                        paymentLocation =
                            searchPaymentLocations[index]
                    })
            }
        }
        // A new registry and adapter are built on every call instead of updating the existing
        // adapter.
        val adapterRegistry = ViewTypeRegistry()
        adapterRegistry.addDelegate(
            1, ModuleAdapterDelegate(
            AddressRecord(this)
        )
        )
        binding.recyclerView.adapter = MixedItemAdapter(list, adapterRegistry)
    }

    /**
     * Returns null, so this child contributes no toolbar of its own; the container supplies the
     * toolbar.
     */
    override fun getToolbarConfig(): ToolbarConfig? = null
}
