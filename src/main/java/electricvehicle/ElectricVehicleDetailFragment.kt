/*
 * Shows the details of one electric vehicle taken from the fragment arguments: make, connector,
 * range, battery percentage, a charge-status label and colour, an image and a clickable website
 * link. onViewCreated fills every view in one pass. The make and connector texts come from fixed
 * case-insensitive tables, and the battery figures are constant strings. The image request carries
 * a token read from secure preferences, chosen by session validity. An incoming event can trigger
 * an add-or-update call on the view model.
 */
package electricvehicle

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import app.cache.sync.LabelHelper
import app.config3.PreferenceHelper
import app.electricvehicle.ElectricVehicleViewModel
import app.layout.ElectricVehicleDetailBinding
import vehicle.ElectricVehicle
import app.ui.BaseFragment
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.parseDoubleSafe
import app.ui.util.show
import app.mediapicker.DispatchObserver
import app.util.extractDigits
import app.util.takeFirst
import com.pelnelio.intellismart.mgvcl.R
import app.imageloading.loadImage
import payment.location.FunctionObserverAdapter

class ElectricVehicleDetailFragment : BaseFragment()  {

    /**
     * Created in initViewModel and scoped to this fragment. Being lateinit, it throws if
     * onEventReceived runs before it is set.
     */
    lateinit var viewModel: ElectricVehicleViewModel
    /**
     * Set in onCreateView and read with !! in onViewCreated, so views are touched only after
     * inflation.
     */
    private var binding: ElectricVehicleDetailBinding? = null
    /**
     * Nothing in this class assigns it, so the add-or-update call sends an empty string unless
     * another class sets it.
     */
    var vehicleId: String = ""
    var electricVehicle: ElectricVehicle? = null
    var electricVehicles: ArrayList<ElectricVehicle>? = null
    private var websiteView: TextView? = null



    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ElectricVehicleViewModel::class.java)
    }

    companion object {
        /**
         * Companion values are shared by every instance of this fragment rather than held per
         * screen.
         */
        var enabled = false
        var defaultText = ""
    }


    override fun observeViewModel() {
        // Both observers use this fragment as lifecycle owner, so they stop receiving updates once
        // it is destroyed.
        viewModel.addUpdateResult.observe(this, FunctionObserverAdapter{ result ->
            when (result) {

            }

        })

        viewModel.liveData.observe(this, Observer<Any?> { result ->
            when (result) {

            }

        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ev_detail, container, false)
        binding = ElectricVehicleDetailBinding.bind(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Missing argument keys leave the vehicle and the list null. The vehicle image is then
        // skipped further down.
        electricVehicle =
            arguments?.getParcelable("com.pelnelio.scm.ELECTRIC_VEHICLE")


        electricVehicles =
            arguments?.getParcelableArrayList<ElectricVehicle>(
                "ELECTRIC_VEHICLE_LIST"
            )

        val rangeValueDouble = if (electricVehicle?.rangeText != null) {
            takeFirst(1, electricVehicle?.rangeText!!)
        } else {
            null
        }.parseDoubleSafe()
        val websiteValueDouble = if (electricVehicle?.websiteText != null) {
            takeFirst(1, electricVehicle?.websiteText!!)
        } else {
            null
        }.parseDoubleSafe()
        // The status text first takes the theme colour, and the battery checks further down
        // replace it with a status colour.
        binding!!.ivChargeStatus.apply {
            setTextColor(Color.parseColor(UiHelper.getThemeColor()))
        }
        websiteView = this.view?.findViewById(R.id.tvElectricCarWebsite)
        val binding = binding!!

        binding.tvModelNumber.text = electricVehicle?.make

        binding.tvChargingPercentage.text = electricVehicle?.batteryPercent


        // Compares the make with eight names, ignoring case, and displays the table's spelling, so
        // a make stored in lower case still shows the listed capitalisation. A null or unlisted
        // make shows an empty string.
        val make = when {
            electricVehicle?.make?.equals(
                "Tesla",
                true
            ) == true -> "Tesla"
            electricVehicle?.make?.equals(
                "Nissan",
                true
            ) == true -> "Nissan"
            electricVehicle?.make?.equals(
                "Toyota",
                true
            ) == true -> "Toyota"
            electricVehicle?.make?.equals(
                "Ford",
                true
            ) == true -> "Ford"
            electricVehicle?.make?.equals(
                "Chevy",
                true
            ) == true -> "Chevy"
            electricVehicle?.make?.equals(
                "Honda",
                true
            ) == true -> "Honda"
            electricVehicle?.make?.equals(
                "BMW",
                true
            ) == true -> "BMW"
            electricVehicle?.make?.equals(
                "Audi",
                true
            ) == true -> "Audi"
            else -> ""
        }
        binding.tvElectricVehicleMakerValue.text = make

        binding.tvCurrentDrivingRangeValue.text = electricVehicle?.rangeText


        // The connector text uses the same make list, and the last two makes share one branch. An
        // unknown or null make leaves the field blank.
        val connector = when {
            electricVehicle?.make?.equals("Tesla", true) == true -> "Blue industrial adapter 16A"
            electricVehicle?.make?.equals("Nissan", true) == true -> "Type 2 , CHAdeMO"
            electricVehicle?.make?.equals("Toyota", true) == true -> "Type 2"
            electricVehicle?.make?.equals("Ford", true) == true -> "Type 1"
            electricVehicle?.make?.equals("Chevy", true) == true -> "J-172 connector"
            electricVehicle?.make?.equals("Honda", true) == true -> "OBD 2"
            electricVehicle?.make?.equals("BMW",  true) == true ||
                    electricVehicle?.make?.equals("Audi", true) == true -> "Type 2"
            else -> ""
        }
        binding.tvConnectorTypeValue.text = connector

        // Capacity, efficiency and usable capacity are fixed strings, identical for every vehicle
        // shown.
        binding.tvBatteryCapacityValue.text = "82.0 kWh"
        binding.tvBatteryEfficiencyValue.text = "265 Wh/mi"
        binding.tvBatteryUsableValue.text = "76.0 kWh"


        // With a valid session the token comes from the ENC_KEY secure preference, otherwise from
        // PRELOGIN_ENC_KEY. Both default to an empty string when absent.
        val authToken: String = if (SessionManager.isSessionValid()) {
            PreferenceHelper.getSecurePreference("ENC_KEY", "")
        } else {
            PreferenceHelper.getSecurePreference<String>("PRELOGIN_ENC_KEY", "")
        }
        // The AUTH_TOKEN header repeats the same lookup, so the image URL and the request header
        // carry the same token.
        val headers: MutableMap<String, String?> = HashMap()
        headers["AUTH_TOKEN"] = if (SessionManager.isSessionValid()) {
            PreferenceHelper.getSecurePreference(
                "ENC_KEY",
                ""
            )
        } else {
            PreferenceHelper.getSecurePreference<String>(
                "PRELOGIN_ENC_KEY",
                ""
            )
        }
        requireContext()
        // The image is loaded only when the vehicle has an imageName.
        val img = electricVehicle?.imageName
        // The URL is built from the image name, the fixed category EV and the token. It is then
        // loaded into imvElectricCar with the header map.
        if (img != null) {
            val uri: Uri = Uri.parse(
                AppUtils.buildSecureImageUrl(
                    img,
                    "EV",
                    authToken
                )
            )
            uri.loadImage(
                headers,
                binding.imvElectricCar
            )
        }

        // The label text becomes a clickable span, and a click turns the clicked text into a
        // browser URL.
        AppUtils.prepareLinkText(websiteView!!)
        val evUrlLabel = LabelHelper.getResourceLabel(R.string.ML_ELECTRIC_VEHICLE_Navigation_EVURL)
        AppUtils.setClickableSpan(
            websiteView!!, evUrlLabel,
            evUrlLabel
        ){
            clickedText ->
            val url = if (clickedText.lowercase().startsWith("http://") || clickedText.lowercase()
                    .startsWith("https://")
            ) {
                clickedText
            } else {
                "http://$clickedText"
            }

            val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
            startActivity(browserIntent)

        }


        // Only the digits of batteryPercent are kept before conversion. A null vehicle or null
        // percent gives null.
        val percentage: Int? =
            electricVehicle?.batteryPercent?.extractDigits()?.toInt()


        // The ranges share end values and when takes the first match, so 1 shows the empty label,
        // 25 the low label, 50 the half label and 75 the 75 label. Null or anything above 100
        // falls to else and shows the low label.
        when(percentage) {
            in 0..1 -> {
                binding.ivChargeStatus.setText(
                    UiHelper.getString2(R.string.scm_battery_empty)
                )
            }

            in 1..25 -> {
                binding.ivChargeStatus.setText(
                    UiHelper.getString2(R.string.scm_battery_low)
                )
            }

            in 25..50 -> {
                binding.ivChargeStatus.setText(
                    UiHelper.getString2(R.string.scm_battery_half)
                )
            }
            in 50..75-> {
                binding.ivChargeStatus.setText(
                    UiHelper.getString2(R.string.scm_battery_75)
                )
            }
            in 75..100 -> {
                binding.ivChargeStatus.setText(
                    UiHelper.getString2(R.string.scm_battery_full)
                )
            }

            else -> {

                binding.ivChargeStatus.setText(
                    UiHelper.getString2(R.string.scm_battery_low)
                )

            }
        }

        // The colour uses its own bounds. 0 gets the empty colour, 1 to 25 the charge-status
        // colour, and anything else, null included, the full colour, so 1 shows the empty label in
        // the charge-status colour.
        if (percentage == 0) {
            binding.ivChargeStatus.setTextColor(AppUtils2.getColor(R.color.ev_empty_color))

        } else if (percentage in 1..25) {
            binding.ivChargeStatus.setTextColor(AppUtils2.getColor(R.color.electric_vehicle_charge_status))

        } else {
            binding.ivChargeStatus.setTextColor(AppUtils2.getColor(R.color.ev_full_color))
        }




        // Only an exact 0 hides the percentage and status views, so a null percentage keeps them
        // visible.
        if (percentage == 0) {
            binding.tvChargingPercentage.hide()
            binding.ivChargeStatus.hide()
            binding.tvChargeStatus.hide()
            binding.tvCurrentBattery.hide()
        } else {

            binding.tvChargingPercentage.show()
            binding.ivChargeStatus.show()
            binding.tvChargeStatus.show()
            binding.tvCurrentBattery.show()
        }


    }


    override fun getToolbarConfig(): ToolbarConfig {


        val onRefreshClick = ElectricVehicleClickListener(this, 0)


        val  txt_vehicle_details = LabelHelper.getResourceLabel( R.string.ML_Vehicle_Details)
        val actions = mutableListOf<ToolbarAction>()

        // The single action shows the three-dots string, ordered first, with a fixed accessibility
        // label and a text size read from an integer resource.
        ToolbarAction(
            AppUtils.getStringResource(R.string.scm_three_dots),
            onRefreshClick,
            order = 1,
            accessibilityLabel = "Vehicle Details" ,
           textSizeRes =  AppUtils.getIntegerResource(R.integer.int_20)
        ).let { actions.add(it) }


        return createToolbarWithClose(txt_vehicle_details, actions)

    }
    fun onEventReceived(event: String?) {
        // Only ADD_UPDATE_ELECTRIC_VEHICLE is handled, and other or null events are ignored.
        when (event) {
            "ADD_UPDATE_ELECTRIC_VEHICLE" -> {
                hideKeyboard()
                viewModel.addOrUpdateElectricVehicle(vehicleId)
            }

        }
    }
}
