package app.outage3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.intellismart.mgvcl.databinding.OutageDetailPageItemBinding
import com.pelnelio.scm.module.outage.model.OutageData
import app.ui.BaseFragment
import app.ui.ToolbarConfig

/**
 * One pager page. Its data comes from its arguments (OUTAGE_DATA).
 */
class OutagePageFragment : BaseFragment() {

    private lateinit var binding: OutageDetailPageItemBinding
    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    override fun observeViewModel() {
    }

    override fun initViewModel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OutageDetailPageItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The outage is read once, at view creation. If it is missing, the fields keep their layout
     * text.
     */
    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        binding.run {
            arguments?.getParcelable<OutageData>("OUTAGE_DATA")?.let {
                outageName.text = it.title
                customerCount.text = it.customerAffected.toString()
                outageTime.text = it.outageDate?:""
            }
        }
    }

    companion object{
        var selectedOutage:OutageData?=null
    }
}
