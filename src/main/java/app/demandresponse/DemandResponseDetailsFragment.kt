/*
 * Shows one demand-response entry read from the fragment arguments under "DEMANDRESPONSEDATASET".
 * The entry's label becomes the title, its type the image resource and its value the subtitle. The
 * view binding exists only between onCreateView and onDestroyView. The view-model hooks are empty.
 */
package app.demandresponse

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.sync.LabelHelper
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.FragmentDemandresponseDetailsBinding
import app.efficiency.report.SelectableOption

class DemandResponseDetailsFragment : BaseFragment() {
    private var _binding: FragmentDemandresponseDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    lateinit var data: SelectableOption
    override fun initViewModel() {

    }

    override fun observeViewModel() {

    }

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_DRNotifications))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDemandresponseDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views, so any later binding access throws.
        _binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding.ivDemand.contentDescription  = getLocalizedString(R.string.ML_Demand_response_Image)

        // The argument must be present and a SelectableOption, otherwise the cast throws.
        data = arguments?.getSerializable("DEMANDRESPONSEDATASET") as SelectableOption
        binding.tvTitle.text = data.label
        // The type field is used directly as a drawable resource id.
        binding.ivDemand.setImageResource(data.type)
        binding.tvSubtitle.text = data.value

    }

}
